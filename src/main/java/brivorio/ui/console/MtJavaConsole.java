/*
 * Captures the process's standard output and standard error into a read-only scrolling text area.
 * The constructor saves the current System.out and System.err, then installs PrintStreams over
 * MtByteArrayOutputStream buffers that report writes back to this panel through streamChanged.
 * Each notification drains both pending buffers into the text area and into archive buffers
 * holding the full history, echoes them to the saved streams when a reset flag is set, and then
 * notifies registered ChangeListeners. setOutput and setError re-capture; resetOutput and
 * resetError restore the saved streams.
 */
package brivorio.ui.console;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import brivorio.io.MtByteArrayOutputStream;
import brivorio.io.MtStreamListener;
import brivorio.util.debug.MtDebugManager;

/**
 * Java プロセスの stdout 及び stderr を表示する
 * スクロール可能なテキストエリアのクラス
 */
public class MtJavaConsole extends JPanel implements MtStreamListener {
	/**
	 * デバウグ用フラグキー
	 */
	private static final String DEBUG_KEY = "brivorio.ui.console.MtJavaConsole.Debug";

	/**
	 * デバウグ用フラグ
	 */
	private static final boolean DEBUG = MtDebugManager.getDebugFlag(DEBUG_KEY);

	/**
	 * Holds class/listener pairs filled by addConsoleListener and walked by fireStateChanged.
	 */
	private transient EventListenerList consoleListeners;
	private transient ChangeEvent myEvent;

	private JTextArea textArea;                 // コンソール表示部分
	private MtByteArrayOutputStream errorOutputStream;
	private MtByteArrayOutputStream outputOutputStream;
	/**
	 * These archive buffers keep everything ever captured; clear empties only the pending buffers
	 * and the display, so getErrorMessages and getOutputMessages still return earlier text.
	 */
	private ByteArrayOutputStream original_errorOutputStream;   // オリジナルエラーメッセージバッファ
	private ByteArrayOutputStream original_outputOutputStream;  // オリジナル出力メッセージバッファ
	private PrintStream errorStream;
	private PrintStream outputStream;
	private PrintStream original_errorStream;                   // オリジナルエラーストリーム
	private PrintStream original_outputStream;                  // オリジナル出力ストリーム

	/**
	 * When set, streamChanged also copies captured bytes to the saved original stream, so writes
	 * through a still-held capture stream after a reset still reach the real console.
	 */
	private boolean resetOutputStream = false;                  // 出力ストリーム元に戻す
	private boolean resetErrorStream  = false;                  // エラーストリーム元に戻す

	/**
	 * コンストラクタ
	 */
	public MtJavaConsole() {
		super();
		// コンソール出力のテキストエリアを生成する
		textArea = new JTextArea();
		// このコンソールは編集を許可しない
		textArea.setEditable(false);
		setLayout(new BorderLayout());
		// スクロールさせるクラスに、表示部分を登録する。
		JScrollPane scrollPane = new JScrollPane(textArea);
		add("Center", scrollPane);
		// Saved before setError and setOutput replace the system streams; in the other order the
		// console's own capture streams would be saved.
		original_errorStream = System.err;      // エラーストリームを保持し
		original_outputStream = System.out;     // 出力ストリームを保持する
		// 出力メッセージを格納するバッファ
		original_outputOutputStream = new ByteArrayOutputStream();
		// エラーメッセージを格納するバッファ
		original_errorOutputStream = new ByteArrayOutputStream();
		setError();                             // 出力ストリームを切り替える
		setOutput();
		// コンソールを有効にする
		setEnabled(true);
		// ChangeListener の初期化
		consoleListeners = new EventListenerList();
		myEvent = new ChangeEvent(this);
	}

	/**
	 * ChangeListener を登録するメソッド
	 */
	void addConsoleListener(ChangeListener l) {
		// The ChangeListener class is resolved once and cached; add, remove and fireStateChanged
		// must use this same key for entries to match.
		consoleListeners.add(changeListenerClass == null
							 ? (changeListenerClass = loadClass("javax.swing.event.ChangeListener"))
							 : changeListenerClass, l);
	}

	/**
	 * ChangeListener の登録を解除するメソッド
	 */
	void removeConsoleListener(ChangeListener l) {
		consoleListeners.remove(changeListenerClass == null
								? (changeListenerClass = loadClass("javax.swing.event.ChangeListener"))
								: changeListenerClass, l);
	}

	/**
	 * 登録されている全ての ChangeListener に StateChanged イベントを発行する.
	 */
	private void fireStateChanged() {
		// Guaranteed to return a non-null array
		Object[] listeners = consoleListeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// The array alternates key and listener, so listeners[i] is the class key and
			// listeners[i+1] the listener; identity comparison works because the key is the same
			// cached Class.
			if (listeners[i] == (changeListenerClass == null
								 ? (changeListenerClass = loadClass("javax.swing.event.ChangeListener"))
								 : changeListenerClass)) {
				((ChangeListener)listeners[i+1]).stateChanged(myEvent);
			}
		}
	}

	/**
	 * 内部 テキストエリア を返す.
	 */
	protected JTextArea getTextArea() {
		return textArea;
	}

	/**
	 * 表示内容をクリアする
	 */
	public void clear() {
		try {
			// Pending bytes are archived before the reset, so clearing the display never drops
			// them from the message history.
			outputOutputStream.writeTo(original_outputOutputStream);
		} catch (IOException e) {
		}
		outputOutputStream.reset();

		try {
			errorOutputStream.writeTo(original_errorOutputStream);
		} catch (IOException e) {
		}
		errorOutputStream.reset();
		textArea.setText("");
	}

	/**
	 * エラーストリームを捕捉する
	 */
	public final void setError() {
		resetErrorStream = false;
		// Each call installs a fresh buffer and stream; streamChanged reads only the newest one.
		errorOutputStream = new MtByteArrayOutputStream();
		errorOutputStream.addStreamListener(this);
		errorStream = new PrintStream(errorOutputStream, true);
		System.setErr(errorStream);
	}

	/**
	 * エラーストリームを元に戻す
	 */
	public final void resetError() {
		resetErrorStream = true;
		System.setErr(original_errorStream);
	}

	/**
	 * 標準出力ストリームを捕捉する
	 */
	public final void setOutput() {
		resetOutputStream = false;
		outputOutputStream = new MtByteArrayOutputStream();
		outputOutputStream.addStreamListener(this);
		outputStream = new PrintStream(outputOutputStream, true);
		System.setOut(outputStream);
	}

	/**
	 * 標準出力ストリームを元に戻す
	 */
	public final void resetOutput() {
		resetOutputStream = true;
		System.setOut(original_outputStream);
	}

	/**
	 * Minimum equals preferred, so layouts that honour minimum size keep the console at 500 by
	 * 400.
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public Dimension getPreferredSize() {
		return new Dimension(500, 400);
	}

	/**
	 * MtStreamListenerインタフェース
	 */
	public void streamChanged() {
		// Both buffers are drained on every notification regardless of which stream wrote, output
		// text first, then error text.
		textArea.append(outputOutputStream.toString());
		try {
			outputOutputStream.writeTo(original_outputOutputStream);
			if (resetOutputStream)outputOutputStream.writeTo(original_outputStream);
		} catch (IOException e) {
		}
		outputOutputStream.reset();
		// checkError flushes errorStream so bytes held in the PrintStream reach the buffer before
		// it is read; its result is ignored.
		errorStream.checkError();
		String message = errorOutputStream.toString();
		textArea.append(message);

		try {
			errorOutputStream.writeTo(original_errorOutputStream);
			if (resetErrorStream)errorOutputStream.writeTo(original_errorStream);
		} catch (IOException e) {
		}
		// Resetting after archiving keeps each byte from being appended to the text area twice.
		errorOutputStream.reset();

		// 変更イベントを発行する
		fireStateChanged();
	}

	/**
	 * エラーメッセージスを返す
	 */
	public ByteArrayOutputStream getErrorMessages() throws IOException {
		// Returns a copy, so callers cannot alter the archive buffer.
		ByteArrayOutputStream newStream = new ByteArrayOutputStream();
		original_errorOutputStream.writeTo(newStream);
		return newStream;
	}

	/**
	 * 出力メッセージスを返す
	 */
	public ByteArrayOutputStream getOutputMessages() throws IOException {
		ByteArrayOutputStream newStream = new ByteArrayOutputStream();
		original_outputOutputStream.writeTo(newStream);
		return newStream;
	}

	/**
	 * javax.swing.event.ChangeListener のクラスフィールド.
	 * @see #loadClass
	 */
	static Class changeListenerClass;

	// JreClass をクラスローダで読み込むためのヘルパーメソッド
	/**
	 * javaクラスをクラスローダで読み込む専用のメソッド.
	 * クラスファイルが見つからない場合は NoClassDefFoundError を発生させる.
	 * @param JreClass クラス名
	 */
	static Class loadClass(final String JreClass) {
		try {
			try {
				return Class.forName(JreClass);
			} catch (java.lang.ClassNotFoundException e) {
				throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
		throw (T)t;
	}

}
