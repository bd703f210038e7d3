/* Stand-in of the Bukkit API: what plugin.yml says of the plugin. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

	private final Map<?, ?> map;

	/**
	 * Required keys go unchecked, so a missing name reads as null; Bukkit throws
	 * InvalidDescriptionException.
	 */
	public PluginDescriptionFile(InputStream stream) {
		map = (Map<?, ?>) new Yaml().load(stream);
	}

	private String value(String key) {
		Object value = map.get(key);
		return value != null ? value.toString() : null;
	}

	public String getName() {
		return value("name");
	}

	public String getVersion() {
		return value("version");
	}

	public String getDescription() {
		return value("description");
	}

	public String getWebsite() {
		return value("website");
	}

	public List<String> getAuthors() {
		List<String> authors = new ArrayList<String>();
		if (map.get("author") != null) {
			authors.add(value("author"));
		}
		if (map.get("authors") instanceof List) {
			for (Object author : (List<?>) map.get("authors")) {
				authors.add(String.valueOf(author));
			}
		}
		return authors;
	}
}
