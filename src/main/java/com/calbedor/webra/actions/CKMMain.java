/*
 * Reads a text file into one string and sends it to a CKM SOAP client for three steps in a fixed
 * order: entity extraction, MD5 similarity retrieval and classification. Each step prints its
 * results, and the elapsed milliseconds of every step are printed at the end. Lines are appended
 * with no separator, so text split across a line break reaches the service joined.
 */
package com.calbedor.webra.actions;

import com.calbedor.ckm.soap.CATRevDetail;
import com.calbedor.ckm.soap.PLOResult;
import com.calbedor.ckm.soap.RevHold;
import com.calbedor.ckm.soap.SimMD5Result;
import com.calbedor.ckm.soap.TrsCkmSoapClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class CKMMain {

	/**
	 * 读取文本文件，调用CKM进行信息抽取、MD5相似检索和分类，并输出各步耗时
	 */
	public static void main(String[] args) throws Exception
	{	
		TrsCkmSoapClient ckmSoapClient = null;
		// Maps the extracted type, as a string, to that type's distinct words joined by
		// semicolons.
		Hashtable<String,String> hash = new Hashtable<String,String>();
		StringBuffer content = new StringBuffer();
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new FileReader(new File("E://ffff.txt")));
			String line = "";
			while ((line = br.readLine()) != null)
			{
				content.append(line);
			}
			System.out.println(content.toString());
			Date d1=new Date();
			ckmSoapClient = new TrsCkmSoapClient("http://192.168.1.200:8000","admin","YOUR_CKM_PASSWORD");
			Date d2=new Date();
			PLOResult[] result = ckmSoapClient.PLOText(content.toString(), 3);
			if(result != null && result.length > 0)
			{
				int len = result.length;
				for(int i=0;i<len;i++)
				{
					PLOResult tmp = result[i];
					String type = String.valueOf(tmp.gettype());
					String words = hash.get(type);
					if(words == null)
						words = "";
					// Wrapping the stored list and the new word in semicolons makes indexOf match
					// whole entries only. For example, with "ab;c" stored, ";b;" is not found in
					// ";ab;c;", so the list becomes "ab;c;b".
					String sTmp = "";
					if(!words.equals(""))
						sTmp = ";" + words + ";";
					String word = ";" + tmp.getword() + ";";
					if(sTmp.indexOf(word) < 0)
					{
						if(!words.equals(""))
							words = words + ";";
						hash.put(type, words + tmp.getword());
					}
				}
			}	
			// Hashtable gives no fixed enumeration order, so the order of the printed types is not
			// fixed either.
			Enumeration en = hash.elements();
			while(en.hasMoreElements()){
				System.out.println(en.nextElement());
			}			
			Date d3=new Date();
			SimMD5Result simMD5Result=ckmSoapClient.SimMD5RetrieveByText("hcf_080123",new RevHold(1, 1.0f), content.toString());
			if(simMD5Result!=null)
			{
				System.out.println("=="+1+"="+simMD5Result.getdigest());
				System.out.println("=="+2+"="+simMD5Result.getdoclist());	
			}
			Date d4=new Date();
			String m_Rev[]={"",content.toString()};
			CATRevDetail[] _objResult =ckmSoapClient.CATClassifyText("trs", m_Rev[1]);
			StringBuffer sb=new StringBuffer();
			if(_objResult!=null){
			for(int i=0;i<_objResult.length;i++)
			{
				sb.append(","+_objResult[i].getCATName());
			}
			// Removes the leading comma left by the loop; for an empty array the buffer stays
			// empty.
			sb.replace(0,1,"");
			}	            
			System.out.println("cat=="+sb.toString());
			Date d5=new Date();
			// The timestamps split the run: connection is the client construction, and the
			// extraction span also includes printing the grouped words.
			System.out.println("连接ckm时间为："+(d2.getTime()-d1.getTime()));
			System.out.println("信息抽取时间为："+(d3.getTime()-d2.getTime()));
			System.out.println("计算MD5时间为："+(d4.getTime()-d3.getTime()));
			System.out.println("分类时间为："+(d5.getTime()-d4.getTime()));
			ckmSoapClient = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (br != null)
					br.close();
			}			
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	} // main
}
