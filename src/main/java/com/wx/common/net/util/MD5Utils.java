/*
 * Computes MD5 digests of byte arrays, strings and files, and turns a digest into uppercase hex.
 * The digest methods return 16 raw bytes, which toString turns into 32 hex characters.
 */
package com.wx.common.net.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * MD5工具类
 * 对字节数组、字符串或者文件进行MD5计算获得MD5摘要
 */
public class MD5Utils 
{	
	private static final String HEX = "0123456789ABCDEF";
	/**
	 * Writes two characters per byte, high nibble first. Example: byte 0xAB (-85) widens to
	 * 0xFFFFFFAB; masking with 0xF0 gives 0xA0, and shifting right 4 gives 10, which is 'A'. The
	 * low nibble 0x0B gives 'B'. Masking before the shift keeps the index between 0 and 15 for
	 * negative bytes.
	 */
	public static String toString(byte[] raw) {
        StringBuffer hex = new StringBuffer();
        for (byte b : raw) {
            hex.append(HEX.charAt((b & 0xF0) >> 4));
            hex.append(HEX.charAt(b & 0x0F ));
        }
        return hex.toString();
    }
	
	public static byte[] digest(byte[] data)
	throws Exception
	{
		 MessageDigest md = MessageDigest.getInstance( "MD5" );
    	 md.update( data);
    	 return md.digest();
	}
	public static byte[] digest(String data)
	throws Exception
	{
		 MessageDigest md = MessageDigest.getInstance( "MD5" );
    	 // getBytes() uses the platform default charset, so the digest of non-ASCII text can
    	 // differ between platforms.
    	 md.update( data.getBytes());
    	 return md.digest();
	}
    public static byte[] digestFile(String fileName)
    throws Exception
    {
		MessageDigest md = MessageDigest.getInstance("MD5");
    	BufferedInputStream in = new BufferedInputStream(new FileInputStream(fileName));
    	byte[] buf = new byte[1024];
    	int n;
    	// Reads in 1024-byte chunks and feeds only the n bytes actually read. read returns -1 at
    	// end of file, which ends the loop.
    	while (( n = in.read(buf,0,buf.length))>=0){
    		md.update(buf,0,n);
    	}
     	in.close();
     	return md.digest();
    }    
    public static void main(String[] args)
    {
    	try
        {
    		System.out.println("test String -----------------");
    		// "Hello" is hashed twice, so identical output shows the digest is repeatable.
    		byte[] digest = digest("Hello");
            System.out.println(toString(digest));
            digest = digest("Hello");
            System.out.println(toString(digest));
            digest = digest("Hello2");
            System.out.println(toString(digest));
            
    		System.out.println("test file -----------------");
    		digest = digestFile("G:/run/test.sh");
            System.out.println(toString(digest));
            digest = digestFile("G:/run/test1.sh");
            System.out.println(toString(digest));            
            
            
        }
        catch (Exception e)
        {
            e.printStackTrace();            
        }
    	
    }	
}
