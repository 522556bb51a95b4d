/*
 * Chooses which result caller implementation serves a system: code "1" gets DataResultCaller_001,
 * and every other code, null included, gets DataResultCaller. The overloads taking deviceIds pass
 * that string to the chosen constructor. The fixed getBussiness methods skip the code test.
 */
package com.calbedor.webra.beans;

/**
 * 连接池返回被创建好的结果集调度的统一入口
 */
public class TRSResultCallerFactory {
	
	public static IDataResultCaller getTRSResultCaller(String systemId){
		if("1".equals(systemId)){
			return new DataResultCaller_001();//自动阅方案是1
		}
			return new DataResultCaller();//经典方案是3
	}
	
	public static IDataResultCaller getTRSResultCaller(String systemId,String deviceIds){

		if("1".equals(systemId)){
			return new DataResultCaller_001(deviceIds);//自动阅方案是1
		}
			return new DataResultCaller(deviceIds);//经典方案是3
	}
	
	public static IDataResultCaller getBussiness001Caller(){
		return new DataResultCaller_001();//自动阅方案是1
	}
	public static IDataResultCaller getBussiness003Caller(){
		return new DataResultCaller();//经典方案是3
	}
	public static IDataResultCaller getBussiness001Caller(String deviceIds){
		return new DataResultCaller_001(deviceIds);//自动阅方案是1
	}
	public static IDataResultCaller getBussiness003Caller(String deviceIds){
		return new DataResultCaller(deviceIds);//经典方案是3
	}
}
