// Stand-in for the Baidu search SDK: base of the search results, with the error state.
package com.baidu.mapapi.search.core;

public class SearchResult {

	/**
	 * This stub has only two error codes; the SDK's ERRORNO has more, such as network and key
	 * errors.
	 */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
