package com.wx.vmind.common;

/**
 * Prints one connect-descriptor entry per host in a 192.168.i.j range to standard output.
 */
public class MyMainClass {
	   int startNum1 = 0;
       int endNum1 = 0;
       int startNum2 = 0;
       int endNum2 = 0;
       String baseStr="192.168.";
       
	/**
	 * @return the startNum1
	 */
	public int getStartNum1() {
		return startNum1;
	}
	/**
	 * @param startNum1 the startNum1 to set
	 */
	public void setStartNum1(int startNum1) {
		this.startNum1 = startNum1;
	}
	/**
	 * @return the endNum1
	 */
	public int getEndNum1() {
		return endNum1;
	}
	/**
	 * @param endNum1 the endNum1 to set
	 */
	public void setEndNum1(int endNum1) {
		this.endNum1 = endNum1;
	}
	/**
	 * @return the startNum2
	 */
	public int getStartNum2() {
		return startNum2;
	}
	/**
	 * @param startNum2 the startNum2 to set
	 */
	public void setStartNum2(int startNum2) {
		this.startNum2 = startNum2;
	}
	/**
	 * @return the endNum2
	 */
	public int getEndNum2() {
		return endNum2;
	}
	/**
	 * @param endNum2 the endNum2 to set
	 */
	public void setEndNum2(int endNum2) {
		this.endNum2 = endNum2;
	}
	public static void main(String[] args) {
           MyMainClass mymain = new MyMainClass();
           mymain.setStartNum1(5);
           mymain.setEndNum1(6);
           mymain.setStartNum2(21);
           mymain.setEndNum2(81);
           mymain.createDbStr();
	}
	
	public void createDbStr(){
		for(int i=startNum1;i<endNum1;i++){
			for(int j=startNum2;j<endNum2;j++){
				// The alias uses only j, so two different i values print entries with the same
				// aliases.
				System.out.println("ORCL_" + j+" =");
		        System.out.println("\t  (DESCRIPTION =");
		        System.out.println("\t    (ADDRESS_LIST =");
		        System.out.println("\t      (ADDRESS = (PROTOCOL = TCP)(HOST = "+baseStr+i+"."+j+")(PORT = 1521))");
		        System.out.println("\t    )");
		        System.out.println("\t    (CONNECT_DATA =");
		        System.out.println("\t      (SERVICE_NAME = orcl)");
		        System.out.println("\t    )");
		        System.out.println("\t  )");
		        System.out.println();
			}
		}
		
	}
	
	public void createTrsStr(){
		
	}
	

}
