package net.bralerio.appdiy.st;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/** Runs stubs/server/StubServer.java on a copy of its data folder, as the README starts it. */
public class StubServerRun implements AutoCloseable {
	public final Path data;
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final Process process;

	public StubServerRun() throws Exception {
		data = Files.createTempDirectory("stub-server");
		Path source = Paths.get("stubs/server/data");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator)
				if (!Files.isDirectory(file))
					Files.copy(file, Files.createDirectories(data.resolve(source.relativize(file).toString()).getParent()).resolve(file.getFileName()));
		}
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java", data.toString())
				.redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				for (String line; (line = out.readLine()) != null;)
					requests.add(line);
			} catch (Exception e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try (Socket socket = new Socket("127.0.0.1", 80)) {
				return;
			} catch (Exception e) {
				if (!process.isAlive() || System.currentTimeMillis() > end)
					throw new IllegalStateException("StubServer did not start: " + requests);
				Thread.sleep(100);
			}
		}
	}

	public File file(String name) {
		return data.resolve(name).toFile();
	}

	@Override
	public void close() throws Exception {
		process.destroy();
		process.waitFor();
	}
}
