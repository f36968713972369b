// Stand-in server for the push-message long link (delivery.example:2000) that MessageClient connects to.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wire format (both ways): UTF-8 JSON objects one after another. The client sends
 * {"type":"register"|"heart"|"reply", ...}; none of them gets an answer. A pushed message is written
 * as it is, e.g. {"uuid":"1","receiverId":"user","receiverAppId":"pkg","socketCategory":"-10","jsonData":"{}"}.
 */
class PushListener {

	private ServerSocket server;
	private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
	private final List<String> received = new CopyOnWriteArrayList<String>();

	void open(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", port));
		daemon(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					clients.add(s);
					daemon(() -> read(s));
				}
			} catch (IOException e) {
				// closed
			}
		});
	}

	/** Collects each complete JSON object the client sends (braces and quotes are single bytes in UTF-8). */
	private void read(Socket s) {
		byte[] buf = new byte[0];
		try {
			InputStream in = s.getInputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) {
				byte[] all = Arrays.copyOf(buf, buf.length + n);
				System.arraycopy(b, 0, all, buf.length, n);
				buf = all;
				for (int end; (end = jsonEnd(buf)) > 0; ) {
					String text = new String(buf, 0, end, StandardCharsets.UTF_8);
					received.add(text.substring(text.indexOf('{')));
					buf = Arrays.copyOfRange(buf, end, buf.length);
				}
			}
		} catch (IOException e) {
			// connection ended
		}
		clients.remove(s);
	}

	private static int jsonEnd(byte[] b) {
		int depth = 0;
		boolean str = false, esc = false;
		for (int i = 0; i < b.length; i++) {
			byte c = b[i];
			if (str) {
				if (esc) {
					esc = false;
				} else if (c == '\\') {
					esc = true;
				} else if (c == '"') {
					str = false;
				}
			} else if (c == '"') {
				str = true;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && depth > 0 && --depth == 0) {
				return i + 1;
			}
		}
		return -1;
	}

	int send(String json) {
		int sent = 0;
		for (Socket s : clients) {
			try {
				OutputStream out = s.getOutputStream();
				out.write(json.getBytes(StandardCharsets.UTF_8));
				out.flush();
				sent++;
			} catch (IOException e) {
				clients.remove(s);
			}
		}
		return sent;
	}

	List<String> received() {
		return new ArrayList<String>(received);
	}

	void close() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		for (Socket s : clients) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
		clients.clear();
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stubserver-push");
		t.setDaemon(true);
		t.start();
	}
}
