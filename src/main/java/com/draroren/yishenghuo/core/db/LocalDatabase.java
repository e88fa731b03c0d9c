/*
 * Copies an SQLite database of regions, cities and user addresses out of the app package on first
 * use, then opens it from app storage. The constructor opens it at once, and every query and save
 * method works on the database field set there; if opening fails, the field stays null. Reads
 * build lists of entity objects column by column from a cursor. The save methods empty their table
 * before writing the new rows. getInstance hands out one shared instance, and isSelectableCity
 * filters the province-to-city lookup.
 */
package com.draroren.yishenghuo.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.core.entity.AreaEntity;
import com.draroren.yishenghuo.core.entity.CityEntity;
import com.draroren.yishenghuo.core.entity.MyAddressEntity;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 操作SQLITE类
 */
public class LocalDatabase {

    /**
     * Number of bytes read from the packaged file on each pass of the copy loop; set once in the
     * constructor.
     */
    private final int copyBufferSize;
    private static final String logTag = LocalDatabase.class.getSimpleName();
    private Context context;
    private SQLiteDatabase database;
    private File dbFile = null;
    private DatabaseHelper.DatabaseOpenHelper dbOpenHelper;
    public static final String appDataPath = GlobalConstants.packageName;
    /**
     * With the usual "/data" data directory this gives "/data/data/" plus the package name, for
     * example "/data/data/p" for package p. openDatabase appends "/databases/" to it.
     */
    public static final String databasePath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + appDataPath;
    public static final byte[] lock = new byte[0];
    /**
     * Shared instance handed out by getInstance, created on the first call.
     */
    private static volatile LocalDatabase instance;

    /**
     * Opens the database right away, copying it first on the first run, so creating an instance
     * does file work on the calling thread. copyAndOpen opens the file, not the open helper built
     * here.
     */
    public LocalDatabase(Context context) {
        copyBufferSize = 400000;
        this.context = context;
        dbOpenHelper = new DatabaseHelper.DatabaseOpenHelper(context);
        openDatabase();
    }

    private void openDatabase() {
        LogUtils.info(logTag, "openDatabase()");
        String dbPath = databasePath + "/loulilouwai.db";
        LogUtils.info(logTag, "" + dbPath);

        // The database file is databasePath + "/databases/loulilouwai.db". A null result means the
        // copy or the open failed; it is only logged, and the query methods are left with no
        // database.
        database = copyAndOpen(databasePath + "/databases/");
        if (database == null) {
            LogUtils.debug("db is null");
        }
    }

    // 首次使用时从 assets 复制数据库文件, 然后打开
    private SQLiteDatabase copyAndOpen(String pathName) {
        // pathName must end with a slash because the file name is appended directly:
        // ".../databases/" gives ".../databases/loulilouwai.db".
        String sqliteFile;
        FileOutputStream fos = null;
        InputStream is = null;
        sqliteFile = pathName + "loulilouwai.db";
        try {
            LogUtils.info(logTag, "open and return");
            dbFile = new File(sqliteFile);
            // An existing file is never copied over, so a changed packaged file is not picked up
            // while the old file is still there.
            if (!dbFile.exists()) {
                LogUtils.info(logTag, "file");
                // On a fresh install the databases folder may not exist yet, and FileOutputStream
                // cannot create a file in a missing folder.
                ensureDirectory(pathName);
                // Next, the packaged file is looked up through the class loader under the assets/
                // path. If that gives a null stream, the read loop throws and the generic catch
                // turns this into a null return.
                LogUtils.info(logTag, "aaaaaaaaaaaaaaa");
                is = context.getClass().getClassLoader().getResourceAsStream("assets/loulilouwai.db");
                LogUtils.info(logTag, sqliteFile);
                // copied under another name first, so a failed copy never stands as the database
                fos = new FileOutputStream(sqliteFile + ".tmp");
                LogUtils.info(logTag, "fffffffffffffff");
                if (fos != null) {
                    LogUtils.info(logTag, "fosnull");
                }
                byte[] buffer = new byte[copyBufferSize];
                if (is == null) {
                    LogUtils.debug("file null");
                }
                int count = 0;
                // read returns -1 at end of stream, which ends the loop. Each chunk of up to
                // copyBufferSize bytes is written and flushed as it arrives.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                    LogUtils.verbose(logTag, "while");
                    fos.flush();
                }
                fos.close();
                is.close();
                // The database name exists only after this rename, and it is the name the exists()
                // check above tests on the next start.
                new File(sqliteFile + ".tmp").renameTo(dbFile);
            }
            LogUtils.debug(sqliteFile);
            // Opens the file read-write with no cursor factory; the handle is stored in the field
            // and also returned.
            database = SQLiteDatabase.openOrCreateDatabase(sqliteFile, null);
            return database;
        } catch (FileNotFoundException e) {
            LogUtils.info("File not found");
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.info("IO exception");
            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.info("exception " + e.toString());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void close() {
        if (database != null) {
        }
    }

    /**
     * mkdirs also creates missing parent folders. An existing path is left as it is, and failures
     * are only printed.
     */
    public void ensureDirectory(String path) {
        try {
            File file_path = new File(path);
            if (!file_path.exists()) {
                file_path.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //save city list
    public boolean saveCities(List list) {
        // Only the row id of the last insert decides the result: true when it is neither -1 (a
        // failed insert) nor 0. An empty list leaves result at 0 and returns false, even though
        // the table was emptied.
        long result = 0;

        // 清空原来数据
        if (database != null) {
            // Every existing city row is removed first, so afterwards the table holds only this
            // list.
            database.delete("city", null, null);
        } else {
            LogUtils.debug("db null");
        }

        // One ContentValues is reused; each pass puts the same six keys, so no value from an
        // earlier city carries over.
        ContentValues content = new ContentValues();
        for (int i = 0; i < list.size(); i++) {
            CityEntity city = (CityEntity) list.get(i);

            content.put("city_id", city.getCityId());
            content.put("city_name", city.getCityName());
            content.put("province_id", city.getProvinceId());
            content.put("city_all_letter", city.getCityAllLetter());
            content.put("city_firstword_all_letter", city.getCityFirstwordAllLetter());
            content.put("city_first_letter", city.getCityFirstLetter());


            result = database.insert("city", null, content);

        }

        LogUtils.info(logTag, "result-------->" + result);

        return (result != -1 && result != 0);
    }

    //获取所有城市列表
    public List getCities() {
        // Rows come sorted ascending by city_firstword_all_letter, and each column is read as a
        // string by its name.
        List list = new ArrayList();
        CityEntity cityEntity;
        Cursor cursor = database.rawQuery("SELECT * FROM city ORDER BY city_firstword_all_letter ASC",
                null);
        while (cursor.moveToNext()) {
            cityEntity = new CityEntity();
            cityEntity.setCityId(cursor.getString(cursor
                    .getColumnIndex("city_id")));
            cityEntity.setCityName(cursor.getString(cursor
                    .getColumnIndex("city_name")));
            cityEntity.setProvinceId(cursor.getString(cursor
                    .getColumnIndex("province_id")));
            cityEntity.setCityAllLetter(cursor.getString(cursor
                    .getColumnIndex("city_all_letter")));
            cityEntity.setCityFirstwordAllLetter(cursor.getString(cursor
                    .getColumnIndex("city_firstword_all_letter")));
            cityEntity.setCityFirstLetter(cursor.getString(cursor
                    .getColumnIndex("city_first_letter")));

            list.add(cityEntity);


        }
        cursor.close();

        return list;
    }

    //获取所省列表
    public List getProvinces() {
        // Reads every wp_province row in id order as an id and name pair; the list is empty when
        // the table has no rows.
        List list = new ArrayList();
        AreaEntity areaEntity;
        Cursor cursor = database.rawQuery("SELECT * FROM wp_province ORDER BY id ASC",
                null);

        while (cursor.moveToNext()) {
            areaEntity = new AreaEntity();
            areaEntity.setId(cursor.getString(cursor
                    .getColumnIndex("id")));
            areaEntity.setName(cursor.getString(cursor
                    .getColumnIndex("name")));

            list.add(areaEntity);

        }
        cursor.close();

        return list;
    }

    /**
     * Returns the wp_city rows of one province in id order, dropping any row whose name fails
     * isSelectableCity, so empty names and the four listed city names never appear.
     */
    public List getCitiesByProvince(String province_id) {
        List list = new ArrayList();
        AreaEntity areaEntity;
        String querySentence = "SELECT * FROM wp_city where province_id = ? ORDER BY id ASC";
        // String.valueOf turns a null province_id into the text "null", which is bound as that
        // text and not as SQL NULL.
        Cursor cursor = database.rawQuery(querySentence, new String[] { String.valueOf(province_id) });
        while (cursor.moveToNext()) {
            areaEntity = new AreaEntity();
            areaEntity.setId(cursor.getString(cursor
                    .getColumnIndex("id")));
            areaEntity.setName(cursor.getString(cursor
                    .getColumnIndex("name")));
            if(isSelectableCity(cursor.getString(cursor
                    .getColumnIndex("name")))){
                list.add(areaEntity);
            }


        }
        cursor.close();

        return list;
    }

    /**
     * Same lookup one level down: every wp_area row of the city in id order, with no name filter.
     */
    public List getAreasByCity(String city_id) {
        List list = new ArrayList();
        AreaEntity areaEntity;
        String querySentence = "SELECT * FROM wp_area where city_id = ? ORDER BY id ASC";
        Cursor cursor = database.rawQuery(querySentence, new String[] { String.valueOf(city_id) });

        while (cursor.moveToNext()) {
            areaEntity = new AreaEntity();
            areaEntity.setId(cursor.getString(cursor
                    .getColumnIndex("id")));
            areaEntity.setName(cursor.getString(cursor
                    .getColumnIndex("name")));

            list.add(areaEntity);

        }
        cursor.close();

        return list;
    }


    //清空并重新保存用户的地址
    public void saveAddresses(List list, String user_id) {
        // result only feeds the log line. The method returns nothing, so a failed replace is not
        // visible to the caller.
        long result = 0;

        // 清空原来数据
        try {
            // Deletes every row of the address table, for all users and not only user_id. A
            // failure here is logged, and the save still goes on.
            database.delete("address", null, null);
        } catch (Exception e) {
            LogUtils.info(logTag, e.toString());
        }

        // A null or empty list therefore just leaves the table empty.
        if (list == null || list.size() <= 0){
            return;
        }
        ContentValues content = new ContentValues();
        for (int i = 0; i < list.size(); i++) {
            // Cleared on each pass because province_id, city_id and area_id are only put when
            // present. Without this, an address lacking them would keep the previous address's
            // ids.
            content.clear();
            MyAddressEntity address = (MyAddressEntity) list.get(i);
            // The id is already parsed here for the log, so a non-numeric id throws
            // NumberFormatException at this point. The exception leaves the method, and the table
            // keeps only the addresses written before it.
            LogUtils.info(logTag + "我了个ID是多少", "" + Integer.parseInt(address.getId()));
            LogUtils.debug("kao");
            content.put("id", Integer.parseInt(address.getId()));
            if(!StringUtils.isEmpty(address.getProvinceId())){
                content.put("province_id", Integer.parseInt(address.getProvinceId()));
            }
            content.put("province_name", address.getProvinceName());
            if(!StringUtils.isEmpty(address.getCityId())){
                content.put("city_id", Integer.parseInt(address.getCityId()));
            }
            if(!StringUtils.isEmpty(address.getAreaId())){
                content.put("area_id", Integer.parseInt(address.getAreaId()));
            }
            content.put("city_name", address.getCityName());
            content.put("area_name", address.getAreaName());
            content.put("address_name", address.getAddressName());
            content.put("address_detail", address.getAddressDetail());
            content.put("address_tel", address.getAddressTel());
            content.put("type", address.getType());
            // user_id comes from the argument, not from the entity, so each saved row is tagged
            // with that user.
            content.put("user_id", user_id);
            content.put("zipcode", address.getZipcode());
            content.put("xxdz", address.getXxdz());
            try {
                // replace inserts the row, or replaces a row that clashes with it on a unique key.
                // A failure is logged for that row and the loop moves on.
                result = database.replace("address", null, content);
            } catch (Exception e) {
                LogUtils.info(logTag, e.toString());
            }

            LogUtils.info("result","" + result);

        }

    }

    //获取用户的地址列表
    public List getAddresses(String user_id) {
        // Returns the given user's addresses in id order. The numeric columns are read with getInt
        // and turned back into strings by appending an empty string.
        List list = new ArrayList();
        MyAddressEntity addressEntity;

        String querySentence = "SELECT * FROM address where user_id= ? ORDER BY id ASC";
        Cursor cursor = database.rawQuery(querySentence, new String[] { String.valueOf(user_id) });

        while (cursor.moveToNext()) {
            addressEntity = new MyAddressEntity();
            addressEntity.setProvinceId(cursor.getInt(cursor
                    .getColumnIndex("province_id")) + "");
            addressEntity.setProvinceName(cursor.getString(cursor
                    .getColumnIndex("province_name")));
            addressEntity.setCityId(cursor.getInt(cursor
                    .getColumnIndex("city_id")) + "");
            addressEntity.setCityName(cursor.getString(cursor
                    .getColumnIndex("city_name")));
            addressEntity.setAreaId(cursor.getInt(cursor
                    .getColumnIndex("area_id")) + "");
            addressEntity.setAreaName(cursor.getString(cursor
                    .getColumnIndex("area_name")));
            addressEntity.setId(cursor.getInt(cursor
                    .getColumnIndex("area_id")) + "");

            addressEntity.setAddressName(cursor.getString(cursor
                    .getColumnIndex("address_name")));
            addressEntity.setAddressTel(cursor.getString(cursor
                    .getColumnIndex("address_tel")));

            addressEntity.setType(cursor.getString(cursor
                    .getColumnIndex("type")));
            addressEntity.setZipcode(cursor.getString(cursor
                    .getColumnIndex("zipcode")));
            addressEntity.setXxdz(cursor.getString(cursor
                    .getColumnIndex("xxdz")));
            addressEntity.setId(cursor.getInt(cursor
                    .getColumnIndex("id")) + "");

            list.add(addressEntity);

        }
        cursor.close();

        return list;
    }

    /**
     * Reads the user's address with type '1'. When there is none, it returns a new, unfilled
     * MyAddressEntity rather than null, so an empty result shows only in the entity's fields.
     */
    public MyAddressEntity getDefaultAddress(String user_id) {
        String querySentence = "SELECT * FROM address where user_id= ? and type = '1' ORDER BY id ASC";
        Cursor cursor = database.rawQuery(querySentence, new String[] { String.valueOf(user_id) });
        MyAddressEntity addressEntity = new MyAddressEntity();
        // moveToNext is called once, so only the lowest-id match is read, even when several rows
        // qualify.
        if (cursor.moveToNext()) {
            addressEntity.setProvinceId(cursor.getInt(cursor
                    .getColumnIndex("province_id")) + "");
            addressEntity.setProvinceName(cursor.getString(cursor
                    .getColumnIndex("province_name")));
            addressEntity.setCityId(cursor.getInt(cursor
                    .getColumnIndex("city_id")) + "");
            addressEntity.setCityName(cursor.getString(cursor
                    .getColumnIndex("city_name")));
            addressEntity.setAreaId(cursor.getInt(cursor
                    .getColumnIndex("area_id")) + "");
            addressEntity.setAreaName(cursor.getString(cursor
                    .getColumnIndex("area_name")));
            addressEntity.setId(cursor.getInt(cursor
                    .getColumnIndex("area_id")) + "");

            addressEntity.setAddressName(cursor.getString(cursor
                    .getColumnIndex("address_name")));
            addressEntity.setAddressTel(cursor.getString(cursor
                    .getColumnIndex("address_tel")));

            addressEntity.setType(cursor.getString(cursor
                    .getColumnIndex("type")));
            addressEntity.setZipcode(cursor.getString(cursor
                    .getColumnIndex("zipcode")));
            addressEntity.setXxdz(cursor.getString(cursor
                    .getColumnIndex("xxdz")));
            addressEntity.setId(cursor.getInt(cursor
                    .getColumnIndex("id")) + "");

        }
        cursor.close();

        return addressEntity;
    }

    /**
     * Fetches one address by user and id. An id that belongs to another user gives the same blank
     * entity as no match at all.
     */
    public MyAddressEntity getAddress(String user_id, String id) {
        String querySentence = "SELECT * FROM address where user_id= ? and id = ? ORDER BY id ASC";
        Cursor cursor = database.rawQuery(querySentence, new String[] { String.valueOf(user_id), String.valueOf(id) });
        MyAddressEntity addressEntity = new MyAddressEntity();
        if (cursor.moveToNext()) {
            addressEntity.setProvinceId(cursor.getInt(cursor
                    .getColumnIndex("province_id")) + "");
            addressEntity.setProvinceName(cursor.getString(cursor
                    .getColumnIndex("province_name")));
            addressEntity.setCityId(cursor.getInt(cursor
                    .getColumnIndex("city_id")) + "");
            addressEntity.setCityName(cursor.getString(cursor
                    .getColumnIndex("city_name")));
            addressEntity.setAreaId(cursor.getInt(cursor
                    .getColumnIndex("area_id")) + "");
            addressEntity.setAreaName(cursor.getString(cursor
                    .getColumnIndex("area_name")));
            addressEntity.setId(cursor.getInt(cursor
                    .getColumnIndex("area_id")) + "");

            addressEntity.setAddressName(cursor.getString(cursor
                    .getColumnIndex("address_name")));
            addressEntity.setAddressTel(cursor.getString(cursor
                    .getColumnIndex("address_tel")));

            addressEntity.setType(cursor.getString(cursor
                    .getColumnIndex("type")));
            addressEntity.setZipcode(cursor.getString(cursor
                    .getColumnIndex("zipcode")));
            addressEntity.setXxdz(cursor.getString(cursor
                    .getColumnIndex("xxdz")));
            addressEntity.setId(cursor.getInt(cursor
                    .getColumnIndex("id")) + "");

        }
        cursor.close();

        return addressEntity;
    }


    /**
     * Builds the instance on the first call and returns that same one afterwards. The context
     * passed first is the one kept, and later context arguments have no effect.
     */
    public static LocalDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LocalDatabase(context);
        }
        return instance;
    }

    /**
     * Removes the address row whose id equals addressId, whichever user it belongs to.
     */
    public void deleteAddress(String addressId) {
        String querySentence = "DELETE  FROM address where id = " + addressId;
        String[] whereArgs = new String[] { addressId };
        // addressId is bound as an argument; the number of deleted rows is only logged.
        int deletedRows = database.delete("address",
                "id=?", whereArgs);
        LogUtils.info("CityDbHelper", "x" + deletedRows);
        close();
    }

    /**
     * True only for a non-empty name that is none of the four listed city names. For example, ""
     * and "上海市" are rejected, while any other non-empty name passes.
     */
    public boolean isSelectableCity(String cityName){
        return !StringUtils.isEmpty(cityName) && !cityName.equals("北京市") && !cityName.equals("重庆市") && !cityName.equals("上海市") && !cityName.equals("天津市");
    }


}
