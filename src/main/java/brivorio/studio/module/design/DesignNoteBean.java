/*
 * Holds an empty AWT text area of six rows by thirty columns with no scrollbars, sized 190 by 140
 * with a fixed background colour.
 */
package brivorio.studio.module.design;

import java.awt.Color;
import java.awt.TextArea;

/*
 * Explanation for a Component used on Palette.
 */

 public class DesignNoteBean {
     TextArea note = new TextArea("", 6, 30, TextArea.SCROLLBARS_NONE);

     public DesignNoteBean() {
       this.note.setSize(190, 140);
       this.note.setBackground(Color.decode("#ffffaa"));
     }

     public TextArea getNote() {
       return note;
     }
  }
