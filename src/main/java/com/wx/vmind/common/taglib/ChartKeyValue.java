package com.wx.vmind.common.taglib;

import java.io.Serializable;

/**
 * One chart entry. The key is fixed at construction; value and url change only together, through
 * setValue.
 */
public class ChartKeyValue implements Serializable {

    /** For serialization. */
    private static final long serialVersionUID = -7388924517460437712L;

    /** A key. */
    private String key;

    /** A value. */
    private Number value;
    
    /** the url. */
    private String url;

    /**
     * Creates a new item.
     *
     * @param key  the key (<code>null</code> permitted).
     * @param value  the value (<code>null</code> permitted).
     * @param url  the url.
     */
    public ChartKeyValue(String key, Number value,String url) {
        this.key = key;
        this.value = value;
        this.url=url;
    }

    /**
     * Returns the key for this item.
     *
     * @return The key for this item.
     */
    public String getKey() {
        return this.key;
    }

    /**
     * Returns the value for this item.
     *
     * @return The value.
     */
    public Number getValue() {
        return this.value;
    }
    /**
     * The url may be null; the constructor does not check it.
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * Sets the value for this item.
     *
     * @param value  the new value.
     * @param url  the new url.
     */
    public synchronized void setValue(Number value,String url) {
        this.value = value;
        this.url = url;
    }

}
