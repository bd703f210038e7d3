/*
 * Small working replacement of the BukkitDev update checker, written from its callers. It asks
 * <host>/servermods/files?projectIds=<id> for the project's files (oldest first) and keeps the
 * newest one's name and file link; <host> is the system property updater.host, else the public
 * servermods API. It downloads nothing.
 */
package me.talsanix.llamaGrapple.Includes;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class Updater {

	public enum UpdateType {
		/** Only check for a newer release. */
		NO_DOWNLOAD
	}

	private String latestName;
	private String latestFileLink;

	/**
	 * Checks at once on the calling thread, blocking up to both 3 s timeouts; the real updater
	 * checks on a thread of its own.
	 */
	public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
		String host = System.getProperty("updater.host", "https://api.curseforge.com");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(host + "/servermods/files?projectIds=" + id).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			connection.addRequestProperty("User-Agent", plugin.getDescription().getName() + " Updater");
			try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				JsonArray files = new Gson().fromJson(in, JsonArray.class);
				if (files.size() > 0) {
					JsonObject latest = files.get(files.size() - 1).getAsJsonObject();
					latestFileLink = latest.get("fileUrl").getAsString();
					latestName = latest.get("name").getAsString();
				}
			}
		} catch (Exception e) {
			Logger.getLogger("Minecraft").warning("[Updater] Could not check " + host + " for updates: " + e);
		}
	}

	/** True only when the version after the remote title's last " v" is newer than the local one's. */
	public boolean shouldUpdate(String localVersion, String remoteVersion) {
		if (remoteVersion == null) {
			return false;
		}
		int[] local = version(localVersion);
		int[] remote = version(remoteVersion);
		for (int i = 0; i < Math.max(local.length, remote.length); i++) {
			int l = i < local.length ? local[i] : 0;
			int r = i < remote.length ? remote[i] : 0;
			if (l != r) {
				return r > l;
			}
		}
		return false;
	}

	private static int[] version(String title) {
		String[] parts = title.substring(title.lastIndexOf(" v") + 1).replaceFirst("^v", "").split("\\.");
		int[] numbers = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			String digits = parts[i].replaceAll("\\D", "");
			numbers[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
		}
		return numbers;
	}

	public String getLatestName() {
		return latestName;
	}

	public String getLatestFileLink() {
		return latestFileLink;
	}
}
