/*
 * Named job values kept in a map and saved as text: each entry becomes name∮type∮value, and
 * entries are joined with ∮∮. load parses that text back, so store and load must agree on the
 * separators, the type names and the millisecond date pattern. Only null, String, Integer, Long,
 * Double and Date values can be saved or loaded.
 */
package com.wx.vmind.task;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class JobDataBean implements JobData {
	public static final String PROP_SEP = "∮∮";
	public static final String ITEM_SEP = "∮";
	public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	protected Map<String, Object> map;
	protected boolean isStore = true;
	
	public JobDataBean(){
		map = new HashMap<String, Object>();
	}
	
	public Map<String, Object> getDataMap() {
		return map;
	}
	
	public boolean contains(String name) {
		return map.containsKey(name);
	}
	
	public Object get(String name) {
		return map.get(name);
	}
	
	public void set(String name, Object value) {
		map.put(name, value);
	}
	
	public Object remove(String name) {
		return map.remove(name);
	}
	
	public void load(String data) {
		if(data == null || data.length() == 0){
			return;
		}
		
		// The lookahead skips any ∮∮ that is followed by ∮. A null entry ends in ∮, so
		// "a∮null∮∮∮b∮String∮x" splits only before b, giving "a∮null∮" and "b∮String∮x".
		String[] set = data.split(PROP_SEP + "(?!" + ITEM_SEP + ")");
		for(String entry : set){
			// keep trailing empty values, e.g. for null or empty strings
			String[] values = entry.split(ITEM_SEP, -1);
			// An entry with fewer than two ∮ throws ArrayIndexOutOfBoundsException. Values are
			// added to the current map without clearing it.
			String name = values[0];
			String type = values[1];
			String value = values[2];
			if("null".equals(type)){
				map.put(name, null);
			}
			else if("String".equals(type)){
				map.put(name, value);
			}
			else if("Integer".equals(type)) {
				map.put(name, new Integer(value));
			}
			else if("Long".equals(type)){
				map.put(name, new Long(value));
			}
			else if("Double".equals(type)){
				map.put(name, new Double(value));
			}
			else if("Date".equals(type)){
				try{
					synchronized(dateFormat){
						map.put(name, dateFormat.parse(value));
					}
				}
				catch(ParseException e){
					// Date text must match yyyy-MM-dd HH:mm:ss.SSS; a parse failure is wrapped
					// with the property name and the raw value.
					throw new IllegalStateException("error on parse property:" + name + " - " + value, e);
				}
			}
			else{
				throw new IllegalStateException("unsupported type on parse property:" + name + " - " + type);
			}
		}
	}

	public String store() {
		if(map.isEmpty()){
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		for(Map.Entry<String, Object> entry : map.entrySet()){
			sb.append(PROP_SEP);
			convert(sb, entry.getKey(), entry.getValue());
		}
		
		// Every entry was prefixed with PROP_SEP, so dropping the first one leaves separators only
		// between entries; the order follows HashMap iteration and is not fixed.
		return sb.substring(PROP_SEP.length());
	}

	protected void convert(StringBuffer sb, String name, Object value) {
		sb.append(name);
		sb.append(ITEM_SEP);
		
		if(value == null){
			// Null is written with an empty value after the separator, which load reads back as
			// null.
			sb.append("null");
			sb.append(ITEM_SEP);
			return;
		}
		
		if(value instanceof String){
			sb.append("String");
			sb.append(ITEM_SEP);
			sb.append(value);
			return;
		}
		
		if(value instanceof Integer) {
			sb.append("Integer");
			sb.append(ITEM_SEP);
			sb.append(value);
			return;
		}
		
		if(value instanceof Long) {
			sb.append("Long");
			sb.append(ITEM_SEP);
			sb.append(value);
			return;
		}
		
		if(value instanceof Double) {
			sb.append("Double");
			sb.append(ITEM_SEP);
			sb.append(value);
			return;
		}
		
		if(value instanceof Date) {
			sb.append("Date");
			sb.append(ITEM_SEP);
			synchronized(dateFormat){
				sb.append(dateFormat.format((Date)value));
			}
			return;
		}
		
		throw new IllegalStateException("unsupported type of property:" + name + " - " + value.getClass().getName());
	}

	public String getType() {
		// Uses the runtime class name, so a subclass reports its own type.
		return this.getClass().getName();
	}

	public boolean isStore() {
		return isStore;
	}

	public void setStore(boolean isStore) {
		this.isStore = isStore;
	}
	
	public String toString(){
		return "JobDataBean[" + map + "]";
	}
}
