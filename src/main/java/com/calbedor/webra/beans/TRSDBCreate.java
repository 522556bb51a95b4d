/*
 * Creates the archive databases ARC_ECF, ARC_HCF and ARC_TCF on a TRS server when their views are
 * absent, copying the column layout of the matching base database ECF, HCF or TCF. create opens
 * one connection, handles each pair of names by the same index and closes the connection at the
 * end. A failure on one pair is printed and the next pair is still tried.
 */
package com.calbedor.webra.beans;

import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSDataBase;
import com.eprobiti.trs.TRSDataBaseColumn;
import com.eprobiti.trs.TRSView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TRSDBCreate {
	private static final SimpleDateFormat commentDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final DecimalFormat decimalFormat = new DecimalFormat("00");
	private static final String COMMENT_HEAD = "CreateDate:";
	//每个数据库寻找字段结构的基表(用于按照其建立基础表结构)
	private static final String[] templatedbs = {"ECF", "HCF", "TCF"};
	//与基表对应的存储基表名
	private static final String[] arcViews = {"ARC_ECF", "ARC_HCF", "ARC_TCF"};
	
	public static void main(String[] args) {
		create(new String[]{"192.168.3.21", "8882", "system", "manager"});
	}

	/**
	 * server must hold host, port, user and password at indexes 0 to 3. templatedbs and arcViews
	 * are read by the same index m, so they must keep the same length and order.
	 */
	public static void create(String[] server){
		TRSConnection connection = null;
		TRSView[] trsView = null;
		TRSDataBase[] viewdbs = null;
		TRSDataBase dataBase = null;
		int nTry = 0;
		try{
			connection = new TRSConnection();
			connection.connect(server[0], server[1], server[2], server[3]);
			if(connection == null){
				throw new Exception("无法获取到TRS数据库连接失败(" + server[0] + "_" + server[1] + ")");
			}
			//得到三个存在的基表的结构
			for(int m =0 ; m < arcViews.length ; m++){
				trsView = connection.getViews(arcViews[m]);
				// Only a missing view triggers a rebuild; when an ARC view exists, its database is
				// left untouched.
				if(trsView == null || trsView.length == 0){
					try {
						viewdbs = connection.getDataBases(templatedbs[m]);
						TRSDataBaseColumn[] dataBaseColumns = viewdbs[0].getColumns();
						StringBuffer sb = new StringBuffer();
						for(int i = 0 ; i < dataBaseColumns.length ; i++){
							sb.append("," + templatedbs[m] + "." + dataBaseColumns[i].getFullName());
						}
						// Drops the leading comma, so columns a and b of ECF yield the create spec
						// "ECF.a,ECF.b".
						sb.replace(0, 1, "");
						String commentDate = commentDateFormat.format(Calendar.getInstance().getTime());
						String tomakedbname = arcViews[m];
						TRSDataBase[] toCreateDB = connection.getDataBases(tomakedbname);
						// A database that has the archive name but no view is dropped first. The
						// loop stops at the first successful delete, and after three failed tries
						// the code still goes on to create.
						if(toCreateDB != null && toCreateDB.length > 0){
							//执行删除操作逻辑，最多尝试三次
							for(nTry = 0; nTry < 3; nTry++){
								if(toCreateDB[0].delete()) break;
							}
						}
						dataBase = new TRSDataBase(connection, tomakedbname);
						dataBase.setProperty("COMMENT", COMMENT_HEAD + commentDate);
						// The extra dbname column is added only if create succeeds. Its default is
						// the host, a dash and the archive name, such as "host-ARC_ECF". If the
						// alteration cannot be applied, the new database is deleted.
						if(dataBase.create(sb.toString())){
							try {
								TRSDataBaseColumn[] alterColumns = new TRSDataBaseColumn[1];
								alterColumns[0] = new TRSDataBaseColumn(arcViews[m], "dbname");
								alterColumns[0].setIntProperty("TYPE", 66);
								alterColumns[0].setProperty("DEFAULTVALUE", server[0] + "-" + arcViews[m]);
								dataBase.alterColumn(alterColumns);
								if(!dataBase.updateAlter()){
									if(dataBase != null) dataBase.delete();
								}
							} catch (Exception e) {
								if(dataBase != null) dataBase.delete();
							}
						}
						// automateView runs whether or not create succeeded, and a failure there
						// deletes the database.
						try {
							dataBase.automateView();
						} catch (Exception e) {
							if(dataBase != null){
								dataBase.delete();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Reached after every pass, because per-table errors are caught inside the loop and
			// outer errors are printed first.
			if(connection != null){
				try {
					connection.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
