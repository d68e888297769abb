/*
 * Table model fixed at three columns, in which only the third column (index 2) accepts edits.
 */
package brivorio.studio.adapter;

import javax.swing.table.DefaultTableModel;

/**
 * MtArgumentsModel
 **/

class MtArgumentsModel extends DefaultTableModel {

    public int getColumnCount() {
	return 3;
    }
	
    public boolean isCellEditable(int row, int column) {
	if (column == 2) { return true; }
	else { return false;}
    }	
}
