package com.wx.vmind.common.taglib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of key-value pairs.  Within the set, each key is unique.
 */
public class ChartRowSet implements Serializable {

    /** For serialization. */
    private static final long serialVersionUID = 8468154364608194797L;

    /** Storage for the key-value pairs. */
    private List<ChartKeyValue> data;

    /**
     * Default constructor.
     */
    public ChartRowSet() {
        this.data = new ArrayList<ChartKeyValue>();
    }

    /**
     * Adds a key-value(url),if the key already exists,then it will be overwrited with the value.
     * <P>If the key is <code>null</code>,
     * an <code>IllegalArgumentException</code> will be thrown.</P>
     * @param key the key of ChartRow.
     * @param value the value of the ChartRow corresponding the key.
     * @param url the url of ChartRow corresponding the key.
     */
    public void setValue(String key, Number value, String url) {
        if (key == null) {
            throw new IllegalArgumentException("Null 'key' argument.");
        }
        // Keys stay unique: an existing key is updated in place and keeps its position, and a new
        // key is appended. Lookup is linear in the number of entries.
        int keyIndex = this.getIndex(key);
        if (keyIndex >= 0) {
            ChartKeyValue keyValue = this.data.get(keyIndex);
            keyValue.setValue(value,url);
        }
        else {
            ChartKeyValue keyValue = new ChartKeyValue(key, value,url);
            this.data.add(keyValue);
        }

    }

    /**
     * Get the index for the specified key.
     *
     * @param key the key.
     * @return The index, or -1.
     * @exception IllegalArgumentException if key is <code>null</code>.
     */
    public int getIndex(String key) {
        if (key == null) {
            throw new IllegalArgumentException("Null 'key' argument.");
        }
        int keyIndex = 0;
        Iterator iterator = this.data.iterator();
        while (iterator.hasNext()) {
            ChartKeyValue keyValue = (ChartKeyValue) iterator.next();
            // Stored keys are never null, because setValue rejects null keys and is the only way
            // entries are added.
            if (keyValue.getKey().equals(key)) {
                return keyIndex;
            }
            keyIndex++;
        }
        return -1;
    }
    
    /**
     * Returns a list containing the values in the set.
     *
     * @return The list of column values.
     * @see Number
     */
    public List<Number> getValues() {
        // A new list in insertion order; values may be null. Index i matches index i of getUrls.
        List<Number> values = new ArrayList<Number>(this.data.size());
        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {
            ChartKeyValue item = (ChartKeyValue) iterator.next();
            values.add(item.getValue());
        }
        return values;
    }
    

    /**
     * Returns a list containing the url in the set.
     *
     * @return The list of url.
     * @see String
     */
    public List<String> getUrls() {
        // Same order and size as getValues, so the two lists can be read side by side.
        List<String> urls = new ArrayList<String>(this.data.size());
        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {
            ChartKeyValue item = (ChartKeyValue) iterator.next();
            urls.add(item.getUrl());
        }
        return urls;
    }
}
