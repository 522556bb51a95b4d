package com.calbedor.webra.beans;

/**
 * CKM汇集相关接口
 * 
 */
public interface ICKMClustering {

	/**
	 * 汇集
	 * 
	 * @return taskId
	 */
	public int clustering(ClusteringParam clusteringParam, KeySearchDTO keySearchDTO) throws Exception;

	/**
	 * 汇集
	 * 
	 * @return taskId
	 */
	public int clustering(ClusteringParam clusteringParam, CKMServer ckmServer);
	
	/**
	 * trs.webra程序自己选择CKMServer
	 * @param clusteringParam
	 * @return taskId
	 */
	public int clustering(ClusteringParam clusteringParam);

	/**
	 * 获取汇集状态
	 * @param taskId
	 * @return 汇集状态
	 */
	public int getClusteringStatus(String taskId);

	/**
	 * 获取汇集错误信息
	 * @param taskId
	 * @return
	 */
	public String getClusteringError(String taskId);

	/**
	 * 获取汇集结果
	 * @param taskId
	 * @return
	 */
	public String getResultFilePath(String taskId);

	/**
	 * 删除汇集结果
	 */
	public void delClustering(String taskId);

	/**
	 * 停止汇集
	 */
	public void stopClustering(String taskId);
}
