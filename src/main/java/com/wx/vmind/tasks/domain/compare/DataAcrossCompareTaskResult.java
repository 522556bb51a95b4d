/*
 * Collects a comparison task's outcome as a table. Its rows are RowKey values with counts, and its
 * columns are column keys, stored in a JFreeChart DefaultKeyedValues2D with sorted row keys.
 * Callers fill cells with addRow, register ColKey descriptors separately with addColKey, and read
 * cells with getValue. getValue looks up the column by the ColKey's rule id. The owning task and
 * its execution time are held as plain references.
 */
package com.wx.vmind.tasks.domain.compare;

import com.wx.vmind.tasks.domain.TaskExecuteTime;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.DefaultKeyedValues2D;

public class DataAcrossCompareTaskResult {
	/**
	 * Column descriptor ordered by rule id alone, ignoring the name. A null ruleId makes compareTo
	 * throw NullPointerException.
	 */
	public static class ColKey implements Comparable<ColKey>{
		private Long ruleId;
		private String ruleName;

		public ColKey(Long ruleId, String ruleName){
			this.ruleId=ruleId;
			this.ruleName=ruleName;
		}
		public Long getRuleId(){
			return ruleId;
		}
		public String getRuleName(){
			return ruleName;
		}
		@Override
		public int compareTo(ColKey o){
			return ruleId.compareTo(o.ruleId);
		}
	}
	
	public static class RowKey implements Comparable<RowKey>{
		
		private String key;
		
		private String value;
		
		private long count;
		
		public RowKey(String key, String value, long count){
			this.key=key;
			this.value=value;
			this.count=count;
		}
		
		public RowKey(String key, String value){
			this.key=key;
			this.value=value;
			this.count=0;
		}
		
		public void add(long num){
			this.count+=num;
		}
		
		public long getCount(){
			return count;
		}
		
		public String getValue(){
			return value;
		}
		
		public String getKey(){
			return key;
		}
		
		/**
		 * Higher count first. Ties are broken by key, then value, in descending order: counts 5 and 3 give 5
		 * first, and equal counts with keys "a" and "b" give "b" first.
		 */
		@Override
		public int compareTo(RowKey o){
			if(this.count<o.count){
				return 1;
			}
			else if(this.count>o.count){
				return -1;
			}
			else{
				int c=o.key.compareTo(this.key);
				// When the keys differ, the key order decides. When both values are the same
				// reference, including both null, the result is 0. Otherwise a null value sorts
				// after a non-null one.
				if(c!=0||this.value==o.value){
					return c;
				}
				if(this.value==null){
					return 1;
				}
				if(o.value==null){
					return -1;
				}
				return o.value.compareTo(this.value);
			}
		}
	}

	/**
	 * Because row keys are sorted, rows are located through RowKey.compareTo. RowKeys with equal
	 * count, key and value therefore share one row.
	 */
	private DefaultKeyedValues2D data=new DefaultKeyedValues2D(true);

	private List<ColKey> colKeys=new ArrayList<ColKey>();

	/**
	 * Column keys and values are paired by index, so values needs at least as many entries as
	 * columnKeys. Adding to an existing cell overwrites it.
	 */
	public void addRow(final RowKey rowKey, List<Comparable> columnKeys, List<Number> values){
		for(int i=0; i<columnKeys.size(); i++){
			data.addValue(values.get(i), rowKey, columnKeys.get(i));
		}
	}
	
	public void addColKey(ColKey colKey){
		this.colKeys.add(colKey);
	}
	
	public List<ColKey> getColKeys(){
		return this.colKeys;
	}
	
	private TaskExecuteTime taskExecuteTime;
	
	public TaskExecuteTime getTaskExecuteTime(){
		return taskExecuteTime;
	}
	
	public void setTaskExecuteTime(TaskExecuteTime taskExecuteTime){
		this.taskExecuteTime=taskExecuteTime;
	}
	
	public boolean isEmpty(){
		if(this.data.getRowCount()==0){
			return true;
		}
		return false;
	}
	
	public int getRowCount(){
		return data.getRowCount();
	}
	
	public List<RowKey> getRowKeys(){
		return data.getRowKeys();
	}
	
	/**
	 * An empty cell yields 0 rather than null.
	 */
	public long getValue(RowKey rowKey, ColKey colKey){
		Number value=data.getValue(rowKey, colKey.getRuleId());
		if(value==null){
			return 0;
		}
		return value.longValue();
	}

	private DataAcrossCompareTaskEx task;
	
	public void setTask(DataAcrossCompareTaskEx task){
		this.task=task;
	}
	
	public DataAcrossCompareTaskEx getTask(){
		return this.task;
	}
	
	public void clear() {
		data.clear();
	}
}
