/*
 * Selects files in one of two modes fixed by the constructor used. Mode 1 accepts existing
 * non-directory files whose name has the given prefix and suffix, an empty or null part matching
 * anything. Mode 2 accepts names of the same length as both bounds that lie lexicographically
 * between them.
 */
package com.calbedor.webra.beans;

import java.io.File;
import java.io.FileFilter;

public class MyFileFilter implements FileFilter {
	/**
	 * 模糊过滤前缀
	 */
	private String prefix = "";

	/**
	 * 模糊过滤后缀
	 */
	private String suffix = "";
	/**
	 * 过滤方式，1表示模糊过滤，2表示区间过滤
	 */
	private String type = "1";

	/**
	 * 模糊过滤构造函数，prefix表示文件名前缀，suffix表示文件后缀，例如对于文件
	 * abc.txt，前缀为a，后缀为.txt
	 * 
	 * @param prefix
	 *            文件名前缀
	 * @param suffix
	 *            文件名后缀
	 */
	public MyFileFilter(String prefix, String suffix) {
		this.suffix = suffix;
		this.prefix = prefix;
		type = "1";
	}

	/**
	 * 区间过滤构造函数
	 * 
	 * @param begin
	 *            开始范围
	 * @param end
	 *            结束范围
	 * @param type
	 *            未使用，始终为区间过滤
	 */
	public MyFileFilter(String begin, String end, String type) {
		this.prefix = begin;
		this.suffix = end;
		this.type = "2";
	}

	public boolean accept(File pathname) {
		// Mode 2 looks only at the name and never checks that the file exists or is a regular
		// file.
		if (type.equals("2")) {//区间过滤
			if (prefix == null || suffix == null)
				return false;
			if (prefix.length() != suffix.length())
				return false;
			String name = pathname.getName();
			if (name.length() != prefix.length())
				return false;
			// Accepted names satisfy begin <= name < end in String.compareTo order. The
			// equal-length rule makes this act as ordering for fixed-width numbered names: bounds
			// "a01.txt" and "a03.txt" accept "a01.txt" and "a02.txt" but not "a03.txt".
			if (name.compareTo(prefix) < 0)
				return false;
			if (name.compareTo(suffix) >= 0)
				return false;
			return true;
		} else {//模糊过滤
			if (pathname == null)
				return false;
			// 首先判断是否是文件系统中的文件，如果不是则返回false
			if (!pathname.exists() || pathname.isDirectory())
				return false;
			String name = pathname.getName();
			if (prefix != null && prefix.length() > 0
					&& !name.startsWith(prefix))
				return false;
			if (suffix != null && suffix.length() > 0
					&& !name.endsWith(suffix))
				return false;
			return true;
		}

	}

	public static void main(String args[]) {
		MyFileFilter my = new MyFileFilter("2008022801.txt", "2008022901.txt",
				"2");
		System.out.println(my.accept(new File(
				"F:\\redian\\result\\redianID\\tmp/2008022802.txt")));
		System.out.println(my.accept(new File(
				"F:\\redian\\result\\redianID\\tmp/2008022902.txt")));

	}
}
