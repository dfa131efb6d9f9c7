package ar.com.rensatec.web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Levanta una vez por JVM la aplicacion real de src/main/webapp en Jetty, en un puerto libre.
 */
public class WebTestServer
{
	private static Server server;
	private static WebAppContext webApp;

	/**
	 * One shared server per JVM; it is never stopped, so every test reuses the same application
	 * and sessions.
	 */
	public static synchronized WebAppContext start() throws Exception
	{
		if (server == null)
		{
			// Port 0 lets the OS choose a free port; the server listens only on loopback.
			server = new Server(new InetSocketAddress("127.0.0.1", 0));
			// The path is relative to the working directory, so tests must run from the project
			// root.
			webApp = new WebAppContext("src/main/webapp", "/");
			// The webapp loads classes from the test classpath, so casts such as SAMWebClient in
			// LoginTest work on the same classes.
			webApp.setParentLoaderPriority(true);
			server.setHandler(webApp);
			server.start();
		}
		return webApp;
	}

	public static ServletContext context() throws Exception
	{
		return start().getServletContext();
	}

	/** Respuesta de un pedido: codigo, Location, cookie de sesion y cuerpo */
	public static class Respuesta
	{
		public int code;
		public String location;
		public String cookie;
		public String body;
	}

	/** GET (post null) o POST de un formulario, con la cookie de sesion dada, sin seguir redirects */
	public static Respuesta request(String path, String cookie, String post) throws Exception
	{
		start();
		HttpURLConnection c = (HttpURLConnection) server.getURI().resolve(path).toURL().openConnection();
		// Redirects are not followed so tests can check the 302 and its Location.
		c.setInstanceFollowRedirects(false);
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		if (post != null)
		{
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream())
			{
				out.write(post.getBytes(StandardCharsets.UTF_8));
			}
		}
		Respuesta r = new Respuesta();
		r.code = c.getResponseCode();
		r.location = c.getHeaderField("Location");
		String setCookie = c.getHeaderField("Set-Cookie");
		// Keeps only name=value. If the server sets no cookie, the given one is kept so the
		// session goes on.
		r.cookie = setCookie != null ? setCookie.split(";")[0] : cookie;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// From 400 up getInputStream throws, so the error stream is read instead; it may be null.
		try (InputStream in = r.code < 400 ? c.getInputStream() : c.getErrorStream())
		{
			if (in != null)
				for (int b; (b = in.read()) >= 0;)
					body.write(b);
		}
		r.body = new String(body.toByteArray(), StandardCharsets.UTF_8);
		return r;
	}
}
