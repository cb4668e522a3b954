// Stand-in for Bukkit's FileConfiguration, not Bukkit: a YAML file read and written through SnakeYAML.
// Dotted paths are nested sections; addDefault values answer reads and, with copyDefaults, are saved.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	public static class Options {

		private String header;
		private boolean copyDefaults;

		public Options header(String header) {
			this.header = header;
			return this;
		}

		public Options copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
			return this;
		}
	}

	private final Options options = new Options();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private Map<String, Object> values = new LinkedHashMap<>();

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	public void set(String path, Object value) {
		put(values, path, value);
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		for (Object item : getList(path)) {
			if (item instanceof String || item instanceof Number || item instanceof Boolean) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<>();
		for (Object item : getList(path)) {
			if (item instanceof Number) {
				list.add(((Number) item).intValue());
			} else if (item instanceof String) {
				try {
					list.add(Integer.valueOf(((String) item).trim()));
				} catch (NumberFormatException e) {
					// not a number: left out, as Bukkit does
				}
			}
		}
		return list;
	}

	public void load(File file) {
		values = new LinkedHashMap<>();
		// A missing file leaves an empty config here, whereas Bukkit's load(File) throws
		// FileNotFoundException.
		if (file.exists()) {
			try {
				Map<String, Object> loaded = new Yaml().load(Files.readString(file.toPath()));
				if (loaded != null) {
					values = loaded;
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public void save(File file) {
		if (options.copyDefaults) {
			copyDefaults(defaults, "");
		}
		StringBuilder text = new StringBuilder();
		if (options.header != null) {
			for (String line : options.header.split("\n")) {
				text.append("# ").append(line).append('\n');
			}
		}
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		text.append(new Yaml(dumper).dump(values));
		try {
			Files.createDirectories(file.toPath().getParent());
			Files.writeString(file.toPath(), text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	private List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : List.of();
	}

	@SuppressWarnings("unchecked")
	private void copyDefaults(Map<String, Object> section, String prefix) {
		for (Map.Entry<String, Object> entry : section.entrySet()) {
			String path = prefix + entry.getKey();
			if (entry.getValue() instanceof Map) {
				copyDefaults((Map<String, Object>) entry.getValue(), path + ".");
			} else if (find(values, path) == null) {
				put(values, path, entry.getValue());
			}
		}
	}

	private static Object find(Map<String, Object> section, String path) {
		Object value = section;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> section, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = section.get(keys[i]);
			if (!(next instanceof Map)) {
				next = new LinkedHashMap<String, Object>();
				section.put(keys[i], next);
			}
			section = (Map<String, Object>) next;
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}
}
