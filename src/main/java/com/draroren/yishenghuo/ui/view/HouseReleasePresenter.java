/*
 * Collects the house form's dialog picks as request parameters keyed by server field names;
 * HouseReleaseFragment copies params into every submit. Editing mode changes only the key that
 * setTypeId writes.
 */
package com.draroren.yishenghuo.ui.view;

import java.util.HashMap;
import java.util.Map;

/**
 * 房屋出租/出售表单中由对话框选出的值; 发布和修改时作为请求参数提交
 */
class HouseReleasePresenter {
	final Map<String, String> params = new HashMap<String, String>();
	/** 修改页面按级别命名: 一级类型 = 类别, 二级类型 = 户型, 三级类型 = 区域, 选中项 = 配套设施 */
	private final boolean levels;

	HouseReleasePresenter(boolean levels) {
		this.levels = levels;
	}

	void setCategoryId(String id) {
		params.put("category_id", id);
	}

	void setTypeId(String id) {
		// In editing mode the type id goes under "category_id", replacing any value from
		// setCategoryId; otherwise it goes under "type_id".
		params.put(levels ? "category_id" : "type_id", id);
	}

	void setRegionId(String id) {
		params.put("region_id", id);
	}

	void setItemIds(String ids) {
		params.put("item_ids", ids);
	}

	void setDate(String seconds) {
		params.put("date", seconds);
	}

	void setSecondTypeId(String id) {
		params.put("type_id", id);
	}

	void setSubTypeId(String id) {
		params.put("type_id", id);
	}

	void setThirdTypeId(String id) {
		setRegionId(id);
	}

	void setSelectedIds(String ids) {
		setItemIds(ids);
	}
}
