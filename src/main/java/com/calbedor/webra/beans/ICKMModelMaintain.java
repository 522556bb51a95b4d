package com.calbedor.webra.beans;

/**
 * CKM模型文件相关接口
 * 
 */
public interface ICKMModelMaintain {

	/**
	 * 上传模型文件
	 * 
	 * @throws Exception
	 */
	public int uploadModel(String modelName, int modelTypeId,String ckmModelPath, CKMServer ckmServer)
			throws Exception;

	/**
	 * 上传模型文件到多个ckmServer
	 * 
	 * @throws Exception
	 */
	public int[] uploadModel2CKMs(String modelName, int modelTypeId,String ckmModelPath, CKMServer[] ckmServers)
			throws Exception;

	/**
	 * 获取ckmServer上模型文件信息
	 * 
	 * @throws Exception
	 */
	public String getCKMModelInfo(String modelName, int modelTypeId,CKMServer ckmServer)
			throws Exception;

	/**
	 * 保存模型文件信息到文件
	 * 
	 * @throws Exception
	 */
	public int saveCKMModelInfo2File(String modelName, int modelTypeId,CKMServer ckmServer, String filePath) throws Exception;

}
