/*
 * Describes one sheet: a numeric id, a name, a visibility flag and an ordered list of Column
 * objects that addColumn appends to. toString renders all of it as text, and ExclDoc concatenates
 * that text for each sheet.
 */
package com.wx.util.generatorExcl;

import java.util.Iterator;
import java.util.LinkedList;

public class SheetPage { 
    private int id;
    private String name;
    private boolean isShow;
    private LinkedList<Column> columnList = new LinkedList<Column>();
	
    public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean getIsShow() {
		return isShow;
	}
	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}
	public void addColumn(Column cl){
    	columnList.addLast(cl);
    }
	
	public LinkedList<Column> getColumnList() {
		return columnList;
	}
	public void setColumnList(LinkedList<Column> columnList) {
		this.columnList = columnList;
	}
	
    /**
     * Writes the header, id, name and isShow, each on its own line, then "column: ", then every
     * column's toString with no separator and one final newline. For example, id 3, name "A",
     * hidden and no columns gives "--clueType--\n3\nA\nfalse\ncolumn: \n".
     */
    public String toString(){
        StringBuffer buf = new StringBuffer();
        
        buf.append("--clueType--\n");
        buf.append(id+"\n");
        buf.append(name+"\n");
        buf.append(isShow+"\n");
        
        buf.append("column: ");
        Iterator<Column> iterator = columnList.iterator();
        while (iterator.hasNext()) {
        	Column column= iterator.next();
            buf.append(column.toString());
        }
        buf.append("\n");
        return buf.toString();
    }
}
