package brivorio.ui.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import brivorio.image.MtImageException;
import brivorio.image.MtImageHandler;
import brivorio.ui.MtUiUtil;

/**
 * Start-up window showing an image and a status message.
 * 
 */
public class MtStartUpWindow extends JWindow {
	/**
	 * serial unique id
	 * 
	 */
	private static final long serialVersionUID = -8721327448854195848L;

	/**
	 * default width of the window
	 * 
	 */
	private static final int DEFAULT_WIDTH = 300;

	/**
	 * default height of the window
	 * 
	 */
	private static final int DEFAULT_HEIGHT = 200;

	/**
	 * default (constant, non-adjustable) border size
	 * 
	 */
	private static final int DEFAULT_BORDER = 4;

	/**
	 * Label that draws its image scaled to the label's size.
	 * 
	 */
	class ImagePanel extends JLabel {
		/**
		 * set the image
		 * @param image Image
		 */
		public void setImage(Image image) {
			myImage = image;
		}

		/**
		 * overriding the paint method
		 * @see java.awt.Component#paint(java.awt.Graphics)
		 * @param g Graphic
		 */
		public void paint(Graphics g) {
			Dimension size = getSize();
			g.drawImage(myImage, 0, 0, size.width, size.height, this);
			// The image is drawn first, so the label's own text paints over it; it is stretched to
			// the label's size without keeping its aspect ratio.
			super.paint(g);
		}

		private Image myImage = null;
	} // end of ImagePanel

	/**
	 * Constructor for this class.
	 *  
	 */
	public MtStartUpWindow() {
		// With no layout manager, components keep the bounds given to them, so the panel sits
		// inset by DEFAULT_BORDER and the light gray background shows as a frame around it.
		getContentPane().setLayout(null);

		setBackground(Color.lightGray);
		setFont(new Font("Dialog", Font.PLAIN, 10));
		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);

		Rectangle rect = getBounds();

		panel = new JPanel(new BorderLayout());
		// Inset on every side: 300x200 gives a 292x192 panel at (4,4).
		panel.setBounds(DEFAULT_BORDER, DEFAULT_BORDER, rect.width - DEFAULT_BORDER * 2, rect.height - DEFAULT_BORDER * 2);
		panel.setBackground(Color.white);

		getContentPane().add(panel);

		imgPanel = new ImagePanel();
		// Needs panel and imgPanel to exist first, because setImage(URL) resets the panel bounds
		// and sets the image on imgPanel.
		setImage();
		panel.add(imgPanel, BorderLayout.CENTER);

		// Creates the message label, so it must run before the label is added below.
		setMessage("Starting...");
		panel.add(message, BorderLayout.SOUTH);

		// Centered after all resizing so the final size is used.
		MtUiUtil.centerComponent(this);
		toFront();
	}

	/**
	 * Load the image from the given URL and resize the window to fit it
	 * 
	 * @param urlOfImage location of the image
	 */
	public void setImage(URL urlOfImage) {
		try {
			if (imgPanel == null) imgPanel = new ImagePanel();

			Image image = MtImageHandler.getImage(urlOfImage, true);

			// resize the window to the image size
			setSize(image.getWidth(null), image.getHeight(null));

			// Bounds are read again after the resize so the panel follows the image size.
			Rectangle rect = getBounds();

			panel.setBounds(DEFAULT_BORDER, DEFAULT_BORDER, rect.width - DEFAULT_BORDER * 2, rect.height - DEFAULT_BORDER * 2);

			MtUiUtil.centerComponent(this);
			imgPanel.setImage(image);
			toFront();

		} catch (IOException ioe) {
			// Errors are only printed; the window keeps its previous size and no image is shown.
			System.out.println(ioe);
		} catch (MtImageException ie) {
			// just print the error message
			System.out.println(ie);
		}
	}

	/**
	 * Set the default start-up image
	 */
	private void setImage() {
		// A relative name resolves against this class's package.
		URL url = getClass().getResource("resources/MtStartUpImage.jpg");
		setImage(url);
	}

	/**
	 * Set the message
	 * 
	 * @param message the message text
	 */
	public void setMessage(String message) {
		// The label is created once; later calls change only its text, so the label already in the
		// panel is updated.
		if (this.message == null) this.message = new JLabel(message, SwingConstants.LEFT);

		this.message.setText(message);
	}

	/**
	 * main method of this class
	 *  
	 */
	public static void main(String[] args) {
		MtStartUpWindow sup = new MtStartUpWindow();
		sup.setVisible(true);
	}

	private final transient String DEFAULT_IMAGE_FILE = "resources/MtStartUpImage.jpg";

	private JLabel message = null;

	private JPanel panel = null;

	private ImagePanel imgPanel = null;

} // end of MtStartUpWindow
