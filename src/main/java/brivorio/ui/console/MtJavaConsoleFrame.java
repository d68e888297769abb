/*
 * Wraps the console panel in a frame that starts hidden and pops up whenever captured output
 * arrives, if auto popup is on. The frame registers itself as the console's ChangeListener, so
 * every drained write reaches stateChanged. Buttons clear the console, hide the frame, print the
 * text area through PrintableConsole and dump its text to the real standard output, while a check
 * box toggles autoPopup. The public stream and message methods forward to the console, doing
 * nothing or returning null when it is absent.
 */
package brivorio.ui.console;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * MtJavaConsoleクラス(JPanel)をJFrameに設定する
 */
public class MtJavaConsoleFrame extends JFrame implements ChangeListener {
	/**
	 * コンソールパネル本体
	 */
	MtJavaConsole console;
	JButton clear;
	JButton close;
	JButton print;
	JButton dump;
	PrintableConsole pc;
	JCheckBox auto;
	private boolean autoPopup = true;

	/**
	 * Paints the whole text area into an off-screen image, scales it to the imageable width
	 * without enlarging it, and slices the scaled height into pages of imageable height.
	 */
	class PrintableConsole implements Printable {
		public int print(Graphics graphics,
						 PageFormat pageFormat,
						 int pageIndex) {
			// The text area is split over as many pages as its scaled height needs.
			JTextArea ta = console.getTextArea();
			Dimension dim = ta.getSize();
			Image offScreen = ta.createImage(dim.width, dim.height);
			ta.paint(offScreen.getGraphics());
			double x = pageFormat.getImageableX();
			double y = pageFormat.getImageableY();
			double width = pageFormat.getImageableWidth();
			double height = pageFormat.getImageableHeight();
			// While output is captured, these lines appear in the console itself.
			System.out.println("width = " + width);
			System.out.println("dim.width = " + dim.width);
			if (width > dim.width) {
				width = dim.width;
			}
			double scaledHeight = width * dim.height / dim.width;
			// Example: a 500×2000 area on a 468×648 imageable page scales to 1872 high, giving
			// pages 0 to 2; index 3 would start at 1944 and is refused. Page 0 is always produced.
			if (pageIndex >= 1 && pageIndex * height >= scaledHeight) {
				return Printable.NO_SUCH_PAGE;
			}
			graphics.clipRect((int)x, (int)y, (int)width, (int)height);
			// Shifting the image up by pageIndex·height brings that page's slice into the clip
			// rectangle.
			graphics.drawImage(offScreen, (int)x, (int)(y - pageIndex * height),
							   (int)width, (int)scaledHeight,
							   0, 0, dim.width, dim.height, null);
			return Printable.PAGE_EXISTS;
		}
	}

	/**
	 * Constractor
	 */
	public MtJavaConsoleFrame() {
		super("Java Console");
		// Closing only hides the frame, so a later output event can show it again.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		console = new MtJavaConsole();
		console.addConsoleListener(this);
		getContentPane().add("Center", console);

		clear = new JButton("Clear");
		clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				console.clear();
			}
		});
		close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		print = new JButton("Print");
		pc = new PrintableConsole();
		print.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PrinterJob printJob = PrinterJob.getPrinterJob();
				printJob.setPrintable(pc);
				if (printJob.printDialog()) {
					try {
						printJob.print();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});

		dump = new JButton("Dump");
		dump.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// System.out is restored first so the text reaches the real standard output
				// instead of being captured back into the console; setOutput then resumes capture
				// with a new buffer.
				console.resetOutput();
				System.out.println(console.getTextArea().getText());
				console.setOutput();
			}
		});

		auto = new JCheckBox("Auto Popup");
		auto.setSelected(autoPopup);
		auto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				autoPopup = ((JCheckBox)e.getSource()).isSelected();
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(clear);
		buttonPanel.add(close);
		buttonPanel.add(print);
		buttonPanel.add(dump);
		buttonPanel.add(auto);
		getContentPane().add("South", buttonPanel);
		pack();
		// The frame stays hidden after pack until the first captured write shows it, provided
		// autoPopup is true.
		setVisible(false);
	}

	/**
	 * ChangeListenerインタフェース
	 */
	public void stateChanged(ChangeEvent evt) {
		// フレームコンポーネントを表示する
		if (autoPopup)setVisible(true);
	}

	/**
	 * 自動もポップアップを制御する
	 */
	public void setAutoPopup(boolean b) {
		// setSelected fires no ActionEvent, so the field is set directly to stay in step with the
		// check box.
		auto.setSelected(b);
		autoPopup = b;
	}

	/**
	 * 自動もポップアップを調べる
	 */
	public boolean getAutoPopup() {
		return autoPopup;
	}

	/**
	 * 自動もポップアップを調べる
	 */
	public boolean isAutoPopup() {
		return getAutoPopup();
	}

	/**
	 * clear
	 */
	public void clear() {
		if (console != null)console.clear();
	}
	public final void setError() {
		if (console != null)console.setError();
	}
	public final void resetError() {
		if (console != null)console.resetError();
	}
	public final void setOutput() {
		if (console != null)console.setOutput();
	}
	public final void resetOutput() {
		if (console != null)console.resetOutput();
	}
	public ByteArrayOutputStream getErrorMessages() throws IOException {
		if (console != null)return console.getErrorMessages();
		else return null;
	}
	public ByteArrayOutputStream getOutputMessages() throws IOException {
		if (console != null)return console.getOutputMessages();
		else return null;
	}
}
