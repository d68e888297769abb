/*
 * Scroll pane that lays out one palette folder's buttons in a GridBagLayout panel, and also keeps
 * them in a synchronized list in insertion order. curItemConstraints marks the cell for the next
 * button, and incrGY and decrGY step it. Because a column holds a single cell, every step moves
 * one column, so the buttons form one row. An empty label with horizontal weight 1.0 sits one
 * column past curItemConstraints. addButton, removeItem and clear each keep the list, the panel
 * children, the next cell and that label's column in step.
 */
package brivorio.studio.module.palette;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * パレット上で、パレットフォルダが選択されたときに表示されるスクロールペインです。
 **/
public class MtPaletteFolderPane extends JScrollPane {
	
    private MtPaletteFolder folder;
    private JPanel scrollArea;
    private List modules;
    private GridBagLayout	gridbag;
    private GridBagConstraints  curItemConstraints;
    private GridBagConstraints  dummyLabelConstraints;
    private GridBagConstraints  initConstraints;

    private JLabel dummyLabel;

    public MtPaletteFolderPane(MtPaletteFolder folder) {
	super();
	modules = Collections.synchronizedList(new ArrayList());
	
	this.folder = folder;
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridheight = 1;
	constraints.gridwidth = 1;
	// initConstraints is kept as the reset state for clear. curItemConstraints is a separate clone
	// because it is changed with each added button.
	this.initConstraints = (GridBagConstraints)constraints.clone();
	this.curItemConstraints = (GridBagConstraints)initConstraints.clone();
	
	this.gridbag = new GridBagLayout();
	this.scrollArea = new JPanel();
	this.scrollArea.setLayout(this.gridbag);
	setViewportView(this.scrollArea);
	
	// 最後のボタンの次の位置にダミーを置き、残りの幅を受け持たせる
	this.dummyLabelConstraints = (GridBagConstraints)initConstraints.clone();
	this.dummyLabelConstraints.weightx = 1.0;
	this.dummyLabel = new JLabel("");
	this.gridbag.setConstraints(this.dummyLabel, this.dummyLabelConstraints);
	this.scrollArea.add(this.dummyLabel);
    }

    public Dimension getPreferredSize() {
	// The dummy label counts as a child, so the fixed 5 by 5 size applies only when the panel has
	// no children at all.
	if ( this.scrollArea.getComponentCount() > 0 ) {
	    return super.getPreferredSize(); // 親クラスを呼び出す
	}
	else {
	    return new Dimension(5, 5); // 初期化状態の場合
	}
    }
    
    public MtPaletteFolder getFolder() {
	return this.folder;
    }
    public String getLabel() {
	if(this.folder == null)
	    return null;
	return this.folder.getLabel();
    }

    /**
     * パレットフォルダに登録されている
     * MtPaletteButton のリストを取り出します。
     *
     * @return List 登録されている MtPaletteButton のリスト
     */
    public List getModules() {
	// Returns the live synchronized list rather than a copy; changes made through it are not
	// reflected in the panel.
	return this.modules;
    }                		
    
    public JPanel getPalettePanel() {
	return this.scrollArea;
    }
    
    /**
     * Builds the button from the given values and places it through addButton, so both entry
     * points share one layout path.
     */
    public AbstractButton addItem(String newBeanClassName,
                                String description,
                                String tooltip,
                                Icon icon,
                                MtPaletteComponent comp) {
        MtPaletteButton button =
            new MtPaletteButton(icon,
                                newBeanClassName,
                                description,
                                tooltip,
                                comp);
        addButton(button);
        return button;
    }

    public void addButton(MtPaletteButton button) {
	this.modules.add(button);
        // On an empty pane curItemConstraints is at column 0, which the first button takes. incrGY
        // then moves the cursor to column 1, and resetDummyLabel puts the dummy at column 2.
        gridbag.setConstraints(button, this.curItemConstraints);
        this.scrollArea.add(button);
        incrGY(this.curItemConstraints);
        resetDummyLabel();
	if (isDisplayable()) { // 表示中の場合のみ negotiate を実行する
	    this.scrollArea.revalidate();	}
    }

    /**
     * gridy reaching 1 wraps it back to 0 and advances gridx, so each call moves exactly one
     * column to the right.
     */
    private void incrGY(GridBagConstraints c) {
        c.gridy++;
        if(c.gridy == 1) {
            c.gridy= 0;
            c.gridx++;
        }
    }
    /**
     * Inverse of incrGY, which moves one column left and never goes below column 0.
     */
    private void decrGY(GridBagConstraints c) {
        c.gridy--;
        if(c.gridy < 0) {
            c.gridy= 0;
            c.gridx--;
            if(c.gridx < 0) {
                c.gridx= 0;
            }
        }
    }
    /**
     * Null returns false. A button that is not in the list gives index -1, and remove(-1) then
     * throws IndexOutOfBoundsException.
     */
    public boolean removeItem(MtPaletteButton item) {
	if(item == null)
	    return false;

	// size is taken before removal and then decremented, so the loop visits only the buttons that
	// followed the removed one. Take buttons at columns 0, 1 and 2 and remove index 1. The loop
	// moves the old third button from column 2 to 1, the cursor goes from 3 to 2, and the dummy
	// goes to column 3.
	int size = this.modules.size();
        int index = this.modules.indexOf(item);
        this.modules.remove(index);
        this.scrollArea.remove(item);
        size--;
        GridBagConstraints c;
        // index 以後のコンポーネントをシフトさせる
        for (int i = index; i < size; i++) {
            item = (MtPaletteButton)this.modules.get(i);
            // GridBagLayout.getConstraints returns a copy, so the shifted value only takes effect
            // through setConstraints.
            c = gridbag.getConstraints(item);
            decrGY(c);
            gridbag.setConstraints(item, c);
        }
        decrGY(this.curItemConstraints);
        resetDummyLabel();
	this.scrollArea.doLayout();
	this.scrollArea.repaint();
        return true;
    }
	
    /**
     * パネルを初期化します。 
     */
    public void clear() {
        this.modules.clear();
        this.scrollArea.removeAll();
        
        // A fresh layout drops the constraints stored for removed buttons. The cursor is back at
        // column 0, so resetDummyLabel registers the dummy at column 1 before it is added again.
        this.curItemConstraints = (GridBagConstraints)this.initConstraints.clone();
        this.gridbag = new GridBagLayout();
        this.scrollArea.setLayout(this.gridbag);
        resetDummyLabel();
        this.scrollArea.add(this.dummyLabel);
        this.scrollArea.revalidate();
        this.scrollArea.repaint();
    }
    
    /**
     * Moves the dummy label to the column after the next free cell, reusing the one
     * dummyLabelConstraints object each time.
     */
    private void resetDummyLabel() {
        this.dummyLabelConstraints.gridx = this.curItemConstraints.gridx + 1;
        this.gridbag.setConstraints(this.dummyLabel, this.dummyLabelConstraints);
    }
}
