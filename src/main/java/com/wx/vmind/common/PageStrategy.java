/*
 * Pages one result list that spans several databases read in sequence, so a group of rows can take
 * rows from consecutive databases. A caller passes the Page and database ids to getDb, queries the
 * returned database with its offset and limit, and hands the row count to that entry's nextDb. It
 * repeats this until null comes back. The count and state of each entry remember how far that
 * database has been read. The strategy rebuilds itself when the group jumps, the group size
 * changes or the database list changes. format and parse turn its state into a string, and
 * testDbPage restores the strategy from that string on each round in cache mode.
 */
package com.wx.vmind.common;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PageStrategy {
    /** 
     * 每个数据库的分页参数列表
     */
    private DbPageInfo head;
    
    /**记录前一次请求的组号*/
    private int curGroup;
    
    /**记录当前请求的组号*/
    private int group;
    
    /**记录每组条目数*/
    private int groupPageSize;
    
    public PageStrategy(){
        
    }
    
    /**
     * 每数据库数据量
     */
    static public class DbPageInfo{
    	/** 数据库ID*/
    	private int dbid;
    	/** 数据量:满时为limit -1，否则为总数量*/
    	private int count;
    	/** 状态：-1=需查询,0=不用查询*/
    	private int state;
    	/** 下一个数据库分页信息*/
    	private DbPageInfo nextDb;
    	/** 数据开始编号*/
    	private int offset;
    	/** 每页大小*/
    	private int limit;
    	/**
    	 * A new entry has no rows counted and state -1, so getDb's forward pass will query it.
    	 */
    	public DbPageInfo(int dbid){
    		this.dbid=dbid;
    		count=0;
    		state=-1;
    	}
    	/**
    	 * Used by parse; offset and limit stay 0 because they are not in the saved string, and
    	 * getDb sets them again before it returns an entry.
    	 */
    	public DbPageInfo(int dbid, int count, int state){
    		this.dbid=dbid;
    		this.count=count;
    		this.state=state;
    	}
		public int getDbId() {
			return dbid;
		}
		public int getState() {
			return state;
		}
		protected void setState(int state) {
			this.state = state;
		}
		public int getCount() {
			return count;
		}
		protected void setCount(int count) {
			this.count = count;
		}
		protected DbPageInfo getNextDb() {
			return nextDb;
		}
		protected void setNextDb(DbPageInfo nextDb) {
			this.nextDb = nextDb;
		}
		public int getOffset() {
			return offset;
		}
		protected void setOffset(int offset) {
			this.offset = offset;
		}
		public int getLimit() {
			return limit;
		}
		protected void setLimit(int limit) {
			this.limit = limit;
		}
		/**
		 * 处理下一个数据库
		 * @param size 当个数据库查询结果
		 * @return 如未到尾返回下一个数据库分页信息，否则null
		 */
		public DbPageInfo nextDb(int size){
			// The remaining limit is always one more than the rows the group still needs, so a
			// full result means further rows exist; that extra row is not counted, and the next
			// group starts at it. E.g. limit 11 and size 11 add 10 to count and end this group's
			// queries.
			if(size == getLimit()){
				//存满
				setCount(getCount() + size -1);
				return null;
			}else if(size < getLimit()){
				setCount(getCount() + size);
				setState(0);
				DbPageInfo n = getNextDb();
				if(n != null){
					n.setOffset(1);
					n.setLimit(getLimit() - size);
					n.setCount(0);
					n.setState(-1);
				}
				return n;
			}
			// A size above the limit changes nothing and ends the chain.
			return null;
		}
    }
    
    /**
	 * 判断是否需要重建分页缓存
	 * @param page    分页信息
	 * @param dbids 目标数据库范围
	 * @return 是否
	 */
	protected boolean isInit(Page page,final int[] dbids){
                // Stores the requested group in the field as a side effect; getDb reads it after
                // init, so this must happen even when no rebuild follows.
                group = page.getGroup();
                // Group 1 or below always rebuilds, so the first group starts from fresh entries.
                if(group < 2){
                	return true;
                }
		// Counts can only be reused when the group moves by at most one; e.g. going from 2 to 4
		// rebuilds and restarts at group 1.
		if(Math.abs(group -  curGroup)>1){
                	//页号不合法
                	System.out.println("group illegal:" + curGroup + " -> " + group);
                    return true;
                }
		if(groupPageSize != page.getGroupPageSize()){
			//页大小发生变化
			return true;
		}
		// The requested ids are compared with the list in order. Any difference in ids, count or
		// order causes a rebuild.
		if(!Arrays.equals(getDbIds(), dbids)){
			//数据库发生变化
			System.out.println("db changed:" + toString(getDbIds()) + " -> " + toString(dbids));
			return true;
		}
		return false;
	}
	
    /**
     * 初始化分页信息
     */
    protected void init(final Page p, final int[] dbids){
    	// A rebuild sets curGroup 0 and group 1, so getDb sees a step of 1 and reads forward from
    	// the first database. The page is moved back to group 1 as well.
    	if(isInit(p, dbids)){
    		curGroup = 0;
    		group = 1;
    		groupPageSize = p.getGroupPageSize();
    		p.setGroup(1);
    		p.setCurrGroup(1);
        	head = null;
    		// An empty dbids leaves head null, so getDb then returns null at once.
    		if(dbids.length > 0){
        		head = new DbPageInfo(dbids[0]);
        	}
    		DbPageInfo db = head;
    		DbPageInfo np = null;
    		// Entries are linked in the order of dbids; isInit compares against this order.
    		for (int i = 1; i < dbids.length; i++) {
    			np = new DbPageInfo(dbids[i]); 
    			if(db != null){
    				db.setNextDb(np);
    			}
    			db=np;
			}
    	}
    }
    
    /**
     * 按数据库ID查找分页信息
     * 
     * @param dbid 数据库ID
     * @return 数据库分页信息，未找到返回null
     */
    protected DbPageInfo getDb(int dbid){
    	DbPageInfo db = head;
    	while(db != null){
    		if(db.getDbId() == dbid){
    			return db;
    		}
    		db = db.getNextDb();
    	}
    	return null;
    }
    
    /**
     * 取所有数据库
     * @return 数据库ID数组
     */
    public int[] getDbIds(){
    	// Collects ids in list order; no entries give an empty array, never null.
    	List<Integer> list = new ArrayList<Integer>();
    	DbPageInfo db = head;
    	while(db != null){
    		list.add(db.getDbId());
    		db = db.getNextDb();
    	}
    	int[] dbids = new int[list.size()];
    	for (int i = 0; i < list.size(); i++) {
    		dbids[i] = list.get(i);
		}
    	return dbids;
    }
    
    public static String toString(final int[] dbids){
    	// Gives e.g. {137,138,139}, {} for an empty array and the text null for null.
    	if(dbids == null){
    		return "null";
    	}
    	StringBuffer sb = new StringBuffer("{");
    	if(dbids.length > 0){
    		sb.append(dbids[0]);
    	}
    	for(int i=1; i< dbids.length; i++){
    		sb.append(",");
    		sb.append(dbids[i]);
    	}
    	sb.append("}");
    	return sb.toString();
    }
    
    /**
     * Writes groupPageSize;curGroup followed by dbid,count,state entries joined by #, e.g.
     * 10;2;137,20,-1#138,0,-1#139,0,-1, or 0;0 for a new strategy. Offset, limit and group are not
     * written.
     */
    public static String format(PageStrategy pageStrategy){
    	StringBuffer sb = new StringBuffer();
    	sb.append(pageStrategy.groupPageSize);
    	sb.append(";");
    	sb.append(pageStrategy.curGroup);
    	DbPageInfo dbp = pageStrategy.head;
    	if(dbp != null){
    		sb.append(";");
    		sb.append(dbp.getDbId());
    		sb.append(",");
    		sb.append(dbp.getCount());
    		sb.append(",");
    		sb.append(dbp.getState());
    		dbp = dbp.getNextDb();
    	}
    	while(dbp != null){
    		sb.append("#");
    		sb.append(dbp.getDbId());
    		sb.append(",");
    		sb.append(dbp.getCount());
    		sb.append(",");
    		sb.append(dbp.getState());
    		dbp = dbp.getNextDb();
    	}
    	return sb.toString();
    }
    
    /**
     * groupPageSize;curGroup;dbid,count,state#dbid,count,state#...#dbid,count,state
     * @param str 缓存字符串
     * @return PageStrategy
     * @throws ParseException 参数为空时抛出
     */
    public static PageStrategy parse(final String str) throws ParseException{
            // Only null or empty input raises ParseException; a missing curGroup or a non-number
            // fails with the runtime exceptions of array access or Integer.parseInt.
            if(str == null || str.length() == 0){
                throw new ParseException("Argument null", -1);
            }
            PageStrategy ps = new PageStrategy();
    	String[] arr = str.split(";");
    	ps.groupPageSize = Integer.parseInt(arr[0]);
    	ps.curGroup = Integer.parseInt(arr[1]);
    	ps.head=null;
    	// Without a third part the strategy has no entries, matching what format writes when head
    	// is null.
    	if(arr.length > 2){
    		DbPageInfo last = null;
    		String[] arrDb = arr[2].split("#");
    		for (int i = 0; i < arrDb.length; i++) {
    			String[] att = arrDb[i].split(",");
    			DbPageInfo current = new DbPageInfo(Integer.parseInt(att[0]), Integer.parseInt(att[1]), Integer.parseInt(att[2]));
    			if(ps.head == null){
    				ps.head = current;
    				last = current;
    			}else{
    				if(last != null)last.setNextDb(current);
    				last = current;
    			}
			}
    		return ps;
    	}else{
    		return ps;
    	}
    }

    /**
     * 取此数据库下一个数据库分页信息
     * @param page 分页信息
     * @param dbids  dbid数组
     * @return 数据库分页信息 == null表示数据已完全加载,无数据
     */
    public DbPageInfo getDb(Page page, final int[] dbids){
    	// init may rebuild and always sets group, so type is the step from the previous group: 1
    	// to move forward, 0 for the same group again, -1 to go back.
    	init(page, dbids);
    	DbPageInfo db = head;
    	int type = group - curGroup;
    	if(type == 1){
    		//取下一页
    		curGroup = group;
    		while(db != null){
    			// Exhausted databases are skipped. The first one still to read resumes after its
    			// counted rows and fetches one extra row to detect a further group. E.g. count 20
    			// and group size 10 give offset 21 and limit 11.
    			if(db.getState() == 0){
            		//不做任何查询
            		db = db.getNextDb();
            	}else{
                	//取下一组信息
        			db.setOffset(db.getCount() + 1);
        			db.setLimit(groupPageSize + 1);
                	return db;
            	}
        	}
        	return null;//已查询完毕
    	}else if(type == -1 || type == 0){
    		//取前一页或前一页互换
    		curGroup = group;
    		// Finds the database that holds the group's first row by subtracting each count from
    		// the rows before this group. E.g. group size 10, group 2 and counts 4 and 16: offset
    		// 10 passes the first (10 - 4 = 6) and stops in the second, which is cut back to count
    		// 6 and read from row 7.
    		int offset = (group - 1) * groupPageSize;
    		while(db != null){
    			int c = db.getCount();
    			if(offset < c){
    				//找到
    				db.setCount(offset);
    				db.setState(-1);
    				db.setOffset(offset + 1);
        			db.setLimit(groupPageSize + 1);
    				// Later entries that the abandoned groups had read are reset to unread; the
    				// walk stops at the first one already at state -1 with count 0.
    				DbPageInfo dbp = db.getNextDb();
    				//清空后面的
    				while(dbp != null){
    					if(dbp.getState() == 0 || dbp.getCount() != 0){
        					dbp.setCount(0);
            				dbp.setState(-1);
    					}else {
    						//没有查询过或发现已设置过，后面的不需要处理
    						break;
    					}
    					dbp = dbp.getNextDb();
    				}
    				return db;
    			}
    			offset = offset - c;
    			db = db.getNextDb();
    		}
        	return null;//已查询完毕
    	}else{
    		//印输错误信息
    		System.out.println("Error:curGroup=" + curGroup + ", group=" + group);
    		return null;
    	}
    }

    /**
     * 数据库分页测试
     * @param dbids  数据库id待查询
     * @param counts 每数据库数据总量
     * @param mode 模拟用户操作模式，0普通，正数为正向跳转组号，负数为反向，大于1000为缓存模式
     * @exception Exception 解析缓存失败时抛出
     */
    private static void testDbPage(final int[] dbids, final int[] counts, 
    		int mode) throws Exception{
    	System.out.println("---------------------------------------");
    	if(dbids.length != counts.length){
    		System.out.println("Argument error:dbids.length != counts.length.");
    		return;
    	}
    	System.out.println("mode=" + mode);
    	System.out.println("dbids=" + toString(dbids));
    	System.out.println("counts=" + toString(counts));
    	PageStrategy ps = new PageStrategy();
    	Page page = new Page();
    	page.setPage(1);
    	page.setPageSize(10);
    	page.setGroup(1);
    	int rowCount;
    	// cache holds the formatted strategy. In cache mode (mode over 1000) each round parses it
    	// into a new strategy and formats it again at the end, so every round runs on a strategy
    	// rebuilt from the string.
    	String cache = format(ps);
    	while(true){
    		System.out.println("goPage:group=" + page.getGroup());
    		DbPageInfo dbp;
    		rowCount = 0;
    		if(mode>1000){
    			//取缓存
    			System.out.println("load cache=" + cache);
    			ps = parse(cache);
    		}
    		dbp = ps.getDb(page, dbids);
    		// The call sequence a real caller needs: query the returned database, pass its row
    		// count to nextDb, and stop at null.
    		while(dbp != null){
    			int size = getTestDbPageListSize(dbp, dbids, counts);
    			System.out.println("db:id=" + dbp.getDbId() + ", offset=" + dbp.getOffset() 
    					+ ", limit=" + dbp.getLimit() + " -> size=" + size);
    			dbp = dbp.nextDb(size);
    			rowCount = rowCount + size;
    		}
    		page.setRowCount(rowCount);
    		System.out.println("page:rowCount=" + page.getRowCount() + ", start=" 
    				+ ((page.getGroup() -1)* page.getGroupPageSize() + 1));
    		//翻页参数
    		boolean isPageReset = false;
    		// A negative mode steps back once when the page reaches group -mode, e.g. -3 goes 1,
    		// 2, 3, 2, 3, and so on. A positive mode repeats group mode once, which gives getDb a
    		// step of 0.
    		if(mode < 0){
    			int t = -mode;
    			if(page.getGroup() == t){
        			//反向操作
        			page.setGroup(page.getGroup() - 1);
        			isPageReset = true;
        			mode=0;//只执行一次
        		}
    		}else{
    			//执行一次正向翻页
    			if(mode > 0 && page.getGroup() == mode){
        			isPageReset = true;
        			mode = 0;
        		}
    		}
    		//跳转页，则不需要执行（数量比较及后修改页码）
    		if(!isPageReset){
        		// More rows than the group size means nextDb saw the extra row, so another group
        		// exists.
        		if(rowCount <=page.getGroupPageSize()){
        			break;
        		}else{
        			//正向操作
        			page.setGroup(page.getGroup() + 1);
        		}
    		}
    		if(mode>1000){
    			//调序，重建缓存
    			cache = format(ps);
    		}
    	}
    }
    
    /** 数据库内存模拟临时表*/
    private static int getTestDbPageListSize(final DbPageInfo dbp, final int[] dbids, final int[] counts){
    	// Simulates a query that returns rows from the 1-based offset to the table size, at most
    	// limit. E.g. 21 rows, offset 12 and limit 11 return 10.
    	int dbid = dbp.getDbId();
    	int offset = dbp.getOffset();
    	int limit = dbp.getLimit();
    	for (int i = 0; i < dbids.length; i++) {
			if(dbids[i] == dbid){
				// An offset past the end returns 0 rows and prints an overflow message.
				if(counts[i] < offset){
					System.out.println("error:overflow=" + counts[i] + "/" + offset);
					return 0;
				}
				int diff = counts[i] - offset + 1;
				if(diff > limit){
					return limit;
				}else{
					return diff;
				}
			}
		}	
    	System.out.println("error:db not found=" + dbid);
    	return 0;
    }
    
    public static void main(String[] args){
    	try {
    		// Scenarios: equal table sizes, a short middle table, the same with the cache
    		// round-trip, a repeated group 3, and a step back at group 3 and at group 4.
    		testDbPage(new int[]{137,138,139}, new int[]{221,221,221}, 0);
    		testDbPage(new int[]{137,138,139}, new int[]{221,21,221}, 0);
    		testDbPage(new int[]{137,138,139}, new int[]{221,21,221}, 1001);
    		testDbPage(new int[]{137,138,139}, new int[]{221,21,221}, 3);
    		testDbPage(new int[]{137,138,139}, new int[]{221,21,221}, -3);
    		testDbPage(new int[]{137,138,139}, new int[]{221,21,221}, -4);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
    }
}
