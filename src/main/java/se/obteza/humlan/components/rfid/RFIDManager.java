package se.obteza.humlan.components.rfid;

import java.awt.Component;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * The RFID reader of the workstation.
 * <p>
 * A screen registers the text fields that take a tag's id:
 * <pre>
 * RFIDManager.getInstance().setActionType(ActionTypeEnum.CHECK_OUT)
 *     .setSelectionMode(SelectionModeEnum.SINGLE_MODE).addTextField(copyLblTxtFld, rfidInvoke).start();
 * </pre>
 * When a tag is put on the reader, its id is written into the registered field of the active window
 * (patron cards only into fields registered with {@link RfidEnabledMediaTypeEnum#PATRON_CARD_ID}) and
 * the field's {@link RfidInvoke} runs. After the screen has done its work with the copy it calls
 * {@link #performAction(Component, boolean)}: a lent copy's security bit is reset, a returned copy's
 * is set.
 * <p>
 * The reader is reached over a local socket (system property <code>bookit.rfid.reader</code>,
 * host:port) with a line protocol: the reader sends <code>TAG ITEM id</code> / <code>TAG PATRON id</code>
 * when a tag is put on it; the client sends <code>SECURITY id ON|OFF</code>, <code>SECURITY? id</code>
 * and <code>WRITE id label</code> and gets <code>OK</code>, <code>ON</code>, <code>OFF</code> or
 * <code>ERROR text</code>. Without a reader the fields take typed or scanned labels and every action
 * succeeds.
 */
public class RFIDManager {
	private static Logger logger = Logger.getLogger(RFIDManager.class);

	public static final String READER_PROPERTY = "bookit.rfid.reader";
	private static final long ANSWER_TIMEOUT_MS = 3000;

	private static RFIDManager instance = null;

	private List<Registration> registrations = new ArrayList<Registration>();
	private int startedCount = 0;
	private List<String> readTags = new ArrayList<String>();
	private ActionTypeEnum actionType = ActionTypeEnum.READ;
	private SelectionModeEnum selectionMode = SelectionModeEnum.SINGLE_MODE;

	private Socket socket = null;
	private PrintWriter out = null;
	private BlockingQueue<String> answers = new LinkedBlockingQueue<String>();

	/** A text field that takes tags, with the settings of its screen. */
	private static class Registration {
		JTextField field;
		RfidInvoke invoke;
		RfidEnabledMediaTypeEnum mediaType;
		ActionTypeEnum actionType;
		SelectionModeEnum selectionMode;
	}

	private RFIDManager() {
	}

	public static synchronized RFIDManager getInstance() {
		if (instance == null) {
			instance = new RFIDManager();
		}
		return instance;
	}

	public RFIDManager setActionType(ActionTypeEnum actionType) {
		this.actionType = actionType;
		return this;
	}

	public RFIDManager setSelectionMode(SelectionModeEnum selectionMode) {
		this.selectionMode = selectionMode;
		return this;
	}

	public RFIDManager addTextField(JTextField field) {
		return addTextField(field, null, null);
	}

	public RFIDManager addTextField(JTextField field, RfidInvoke invoke) {
		return addTextField(field, invoke, null);
	}

	public synchronized RFIDManager addTextField(JTextField field, RfidInvoke invoke, RfidEnabledMediaTypeEnum mediaType) {
		Registration reg = new Registration();
		reg.field = field;
		reg.invoke = invoke;
		reg.mediaType = mediaType;
		reg.actionType = actionType;
		reg.selectionMode = selectionMode;
		registrations.add(reg);
		return this;
	}

	/**
	 * Ends the registration of a screen's fields and connects to the reader if that is not done yet.
	 */
	public synchronized void start() {
		actionType = ActionTypeEnum.READ;
		selectionMode = SelectionModeEnum.SINGLE_MODE;
		// fields of closed screens are forgotten (the fields just added belong to a screen not shown yet)
		Iterator<Registration> it = registrations.iterator();
		for (int i = 0; i < startedCount && it.hasNext(); i++) {
			Window w = SwingUtilities.getWindowAncestor(it.next().field);
			if (w != null && !w.isDisplayable()) {
				it.remove();
			}
		}
		startedCount = registrations.size();
		if (socket == null) {
			connect();
		}
	}

	private void connect() {
		String address = System.getProperty(READER_PROPERTY);
		if (address == null || address.trim().length() == 0) {
			GlobalInfo.setRfidEnabled(false);
			return;
		}
		try {
			int colon = address.lastIndexOf(':');
			Socket s = new Socket();
			s.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1).trim())), 2000);
			socket = s;
			out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
			final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			Thread listener = new Thread(new Runnable() {
				public void run() {
					listen(in);
				}
			}, "RFID reader");
			listener.setDaemon(true);
			listener.start();
			GlobalInfo.setRfidEnabled(true);
			logger.info("RFID reader connected: " + address);
		} catch (IOException | RuntimeException e) {
			logger.warn("No RFID reader at " + address + ": " + e.getMessage());
			GlobalInfo.setRfidEnabled(false);
		}
	}

	private void listen(BufferedReader in) {
		try {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("TAG ")) {
					String[] parts = line.split(" ", 3);
					if (parts.length == 3) {
						tagRead(parts[1], parts[2].trim());
					}
				} else {
					answers.offer(line);
				}
			}
		} catch (IOException e) {
			logger.warn("RFID reader lost: " + e.getMessage());
		}
		synchronized (this) {
			socket = null;
			out = null;
			GlobalInfo.setRfidEnabled(false);
		}
	}

	/** A tag was put on the reader: its id goes into the matching field of the active window. */
	private void tagRead(final String kind, final String id) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Registration reg = findField("PATRON".equals(kind) ? RfidEnabledMediaTypeEnum.PATRON_CARD_ID : null);
				if (reg == null) {
					return;
				}
				if (reg.mediaType == null) {
					synchronized (RFIDManager.this) {
						if (reg.selectionMode == SelectionModeEnum.SINGLE_MODE) {
							readTags.clear();
						}
						readTags.add(id);
					}
				}
				reg.field.setText(id);
				if (reg.invoke != null) {
					reg.invoke.invoke();
				}
			}
		});
	}

	private synchronized Registration findField(RfidEnabledMediaTypeEnum mediaType) {
		Registration found = null;
		for (Registration reg : registrations) {
			if (reg.mediaType != mediaType || !reg.field.isShowing() || !reg.field.isEnabled()) {
				continue;
			}
			Window w = SwingUtilities.getWindowAncestor(reg.field);
			if (reg.field.isFocusOwner()) {
				return reg;
			}
			if (found == null && w != null && w.isActive()) {
				found = reg;
			}
		}
		return found;
	}

	private synchronized Registration findScreen(Component screen) {
		for (Registration reg : registrations) {
			if (reg.mediaType == null && (SwingUtilities.getWindowAncestor(reg.field) == screen
					|| SwingUtilities.isDescendingFrom(reg.field, screen))) {
				return reg;
			}
		}
		return null;
	}

	/**
	 * Finishes the screen's work with the tags read since the last call: when a copy was lent its
	 * security bit is reset, when it was returned the bit is set.
	 *
	 * @param screen	the screen that read the tags
	 * @param perform	false when the screen's work failed: the tags are left as they are
	 * @return false when the security bit of a tag could not be changed
	 */
	public synchronized boolean performAction(Component screen, boolean perform) {
		List<String> tags = new ArrayList<String>(readTags);
		readTags.clear();
		Registration reg = findScreen(screen);
		if (!perform || reg == null || tags.isEmpty() || out == null || !GlobalInfo.isRfidDoArmDisarm()) {
			return true;
		}
		String state;
		if (reg.actionType == ActionTypeEnum.CHECK_OUT) {
			state = "OFF";
		} else if (reg.actionType == ActionTypeEnum.CHECK_IN) {
			state = "ON";
		} else {
			return true;
		}
		boolean ok = true;
		for (String tag : tags) {
			ok &= "OK".equals(ask("SECURITY " + tag + " " + state));
			if (ok && GlobalInfo.isRfidDoArmDisarmCheck()) {
				ok &= state.equals(ask("SECURITY? " + tag));
			}
		}
		return ok;
	}

	/**
	 * Writes a copy's label to the tag on the reader.
	 *
	 * @param screen	the screen
	 * @param label		the label, or null to write the id the tag already has
	 * @return false when a tag on the reader could not be written
	 */
	public synchronized boolean localize(Component screen, String label) {
		if (out == null) {
			return true;
		}
		List<String> tags = new ArrayList<String>(readTags);
		readTags.clear();
		boolean ok = true; // a typed label: no tag on the reader to write
		for (String tag : tags) {
			ok &= "OK".equals(ask("WRITE " + tag + " " + (label != null ? label : tag)));
		}
		return ok;
	}

	private String ask(String request) {
		answers.clear();
		out.println(request);
		try {
			String answer = answers.poll(ANSWER_TIMEOUT_MS, TimeUnit.MILLISECONDS);
			if (answer == null || answer.startsWith("ERROR")) {
				logger.warn("RFID reader: " + request + " -> " + answer);
			}
			return answer;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}
}
