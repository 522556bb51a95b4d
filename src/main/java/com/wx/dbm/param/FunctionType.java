package com.wx.dbm.param;

import java.math.BigDecimal;

/**
 * 枚举FunctionType定义了分组统计运算的函数类型
 * 
 */
public enum FunctionType {

	/** 求和  */
	SUM,
	/** 求最大值  */
	MAX,
	/** 求最小值  */
	MIN;

	/**
	 * Folds one value into a running result. Null data is skipped and a null result takes the data
	 * as the first value, so SUM over 3, null, 4 gives 3, 3, then 7.
	 */
	public static Object calculate(Object result, Object data, FunctionType functionType) {
		
		if (data == null) {
			return result;
		}
		
		if (result == null) {
			return data;
		}

		switch (functionType) {
		
		case SUM:
			return sum(result, data);
		case MAX:
			return max(result, data);
		case MIN:
			return min(result, data);
		default:
			return result;
		}
	}

	/**
	 * Null-safe equality: two nulls are equal, exactly one null is not.
	 */
	public static boolean equals(Object v1, Object v2) {
		
		if ((v1 == null) && (v2 == null)) {
			return true;
		}
		
		if (((v1 == null) && (v2 != null)) || ((v1 != null) && (v2 == null))) {
			return false;
		}
		
		return v1.equals(v2);
	}
	
	/**
	 * 求和
	 * 
	 * @param o1 计算数字1
	 * @param o2 计算数字2
	 * @return 运算结果
	 */
	public static Object sum(Object o1, Object o2) {
		
		// Both operands must be the same boxed type; mixed types such as Integer with Long, or
		// unlisted types, return o1 unchanged.
		if ((o1 instanceof Integer) && (o2 instanceof Integer)) {
			int i1 = (Integer)o1;
			int i2 = (Integer)o2;
			return new Integer(i1 + i2);
		} else if ((o1 instanceof Long) && (o2 instanceof Long)) {
			long l1 = (Long)o1;
			long l2 = (Long)o2;						
			return new Long(l1 + l2);
		} else if ((o1 instanceof Float) && (o2 instanceof Float)) {
			float f1 = (Float)o1;
			float f2 = (Float)o2;						
			return new Float(f1 + f2);
		} else if ((o1 instanceof Double) && (o2 instanceof Double)) {
			double d1 = (Double)o1;
			double d2 = (Double)o2;						
			return new Double(d1 + d2);
		} else if ((o1 instanceof Short) && (o2 instanceof Short)) {
			short s1 = (Short)o1;
			short s2 = (Short)o2;						
			// Wraps like Java arithmetic: 30000 + 30000 gives -5536. Integer and Long sums wrap
			// the same way.
			return new Short((short)(s1 + s2));
		} else if ((o1 instanceof BigDecimal) && (o2 instanceof BigDecimal)) {
			BigDecimal b1 = (BigDecimal)o1;
			BigDecimal b2 = (BigDecimal)o2;						
			return b1.add(b2);
		}

		return o1;
	}

	/**
	 * 求最小值
	 * 
	 * @param o1 计算数字1
	 * @param o2 计算数字2
	 * @return 运算结果
	 */
	public static Object min(Object o1, Object o2) {

		// o1 > o2
		if (compare(o1, o2) > 0) {
			return o2;
		}

		// Ties keep o1.
		return o1;
	}

	/**
	 * 求最大值
	 * 
	 * @param o1 计算数字1
	 * @param o2 计算数字2
	 * @return 运算结果
	 */
	public static Object max(Object o1, Object o2) {

		// o1 > o2
		if (compare(o1, o2) > 0) {
			return o1;
		}

		// Ties return o2.
		return o2;
	}
	
	/**
	 * 比较算术大小
	 * 
	 * @param o1
	 *            比较数字1
	 * @param o2
	 *            比较数字2
	 * @return o1 > o2 返回正数; o1 = o2 或不可比较时返回0; 其它返回负数
	 */
	public static int compare(Object o1, Object o2) {

		// Different Comparable types, such as Integer against Long, throw ClassCastException from
		// compareTo.
		if ((o1 instanceof Comparable) && (o2 instanceof Comparable)) {
			Comparable c1 = (Comparable) o1;
			Comparable c2 = (Comparable) o2;
			return c1.compareTo(c2);
		}

		// Values that are not Comparable count as equal, so min returns o1 and max returns o2.
		return 0;
	}
}
