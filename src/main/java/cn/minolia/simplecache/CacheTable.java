/*
 * Supplies the cache table schema; CacheManager.put relies on the UNIQUE cache_index to overwrite
 * entries.
 */
package cn.minolia.simplecache;

public class CacheTable {

    public String getCreateTableSql() {
        return "CREATE TABLE cache ( _id INTEGER PRIMARY KEY, cache_index TEXT UNIQUE, cache_content TEXT );";
    }
}
