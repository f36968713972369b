// Stand-in server for the app's back ends: the in-memory records and the routes that read and write them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records and routes loaded from the data file (system property stubs.data, default stubs/data.json)
 * and from the *.json files of the data/ folder beside it (one per area of the app).
 * Every top-level array is a collection of records; "routes" maps an endpoint to a collection:
 * a cep path ("cep/getPersonInfo", "download/updateClient") or a gateway "Service.method" (simple
 * service name). Without a route, a collection named like the cep function or "Service.method" is read.
 * Route fields (all optional):
 *   collection  records to use (default: the route's own name)
 *   op          read (default) | insert | update | delete
 *   args        names of the gateway's positional param values; object values are spread into fields
 *               (and kept under a name only when args gives one), objects inside them one level more
 *   rename      {requestParam: recordField}
 *   where       fixed field values a record must have
 *   since       {"param": p, "field": f}: only records whose f is greater than the request's p
 *   sort        "field" or "-field", or an array of them (first decides, the next break ties)
 *   sortBy      {"param": p, VALUE: sort, ...}: the sort that the request's p picks (else "sort")
 *   keyword     name of the request param matched like "keyword" (default "keyword")
 *   codes       {param: field}: every comma-separated code of the param must be in the record's comma list
 *   min, max    {param: field}: the record's number must be at least / at most the param
 *   after       cursor paging {requestParam: recordField, ...}: the params describe the last record the
 *               client holds; only the first pageSize records that sort after it are read (the cursor
 *               is off while its first param is missing or 0)
 *   pageSize    default page size (10)
 *   key         fields that pick the records to update/delete (default ["id"])
 *   set         fixed field values written by insert/update ("$now", "$param.NAME" are replaced)
 *   add         update: {field: n} adds n to the record's number field
 *   pick        {"param": p, VALUE: {route fields}, ...}: the request's p picks fields laid over the route's own
 *   idField     field that insert numbers when the record lacks it (default "id")
 *   lookup      insert: {recordField: {"collection": c, "match": {field: requestParam}, "field": f}} copies f
 *               of the first object in c (a record or an object nested in one) whose fields equal the params
 *   data        answer template (default "$list"); string values "$list" (the page), "$all", "$one"
 *               (first record or the route's "empty", default null), "$total", "$page", "$pageSize",
 *               "$totalPage", "$nextPage", "$count" (records written), "$now" (ms), "$param.NAME" are replaced
 *               ("$param.A|B": the first of the params present); a "$daysAgo:N" written by insert is a time
 *   missing     envelope answered instead when nothing matched / nothing was written; a route whose
 *               data is just "$one" (and has no "empty") answers {"code":1,"msg":"没有找到数据","data":null}
 * Matching: a record matches when every request param that is also one of its fields equals it
 * (paging params and keyword aside); "keyword" must occur in one of its text fields.
 * Paging: a page param (page, pageIndex, ...) picks a page; "start" picks the first record (offset).
 * Records: a string field "$daysAgo:N" is loaded as the time N days before now (N < 0: after), "yyyy-MM-dd HH:mm".
 */
class Store {

	static final List<String> PAGE_PARAMS = Arrays.asList("page", "pageIndex", "currentPage", "pageNo", "curPage");
	static final List<String> SKIP_PARAMS = Arrays.asList("page", "pageIndex", "currentPage", "pageNo", "curPage",
			"pageSize", "keyword", "start");

	private final Map<String, List<JsonObject>> collections = new HashMap<String, List<JsonObject>>();
	private JsonObject routes = new JsonObject();

	/** What one endpoint call answers: the data, or a whole envelope when nothing matched. */
	static class Answer {
		JsonElement data;
		JsonObject missing;
	}

	/** Loads the data file, then every *.json of the data/ folder beside it, each adding records and routes. */
	synchronized void load(String path) throws IOException {
		collections.clear();
		routes = new JsonObject();
		List<Path> files = new ArrayList<Path>();
		files.add(Paths.get(path));
		Path dir = Paths.get(path).toAbsolutePath().getParent().resolve("data");
		if (Files.isDirectory(dir)) {
			try (DirectoryStream<Path> more = Files.newDirectoryStream(dir, "*.json")) {
				List<Path> sorted = new ArrayList<Path>();
				for (Path f : more) {
					sorted.add(f);
				}
				Collections.sort(sorted);
				files.addAll(sorted);
			}
		}
		for (Path file : files) {
			String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
			JsonObject root = JsonParser.parseString(text).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : root.entrySet()) {
				if (e.getKey().equals("routes")) {
					for (Map.Entry<String, JsonElement> r : e.getValue().getAsJsonObject().entrySet()) {
						routes.add(r.getKey(), r.getValue());
					}
				} else if (e.getValue().isJsonArray()) {
					List<JsonObject> list = collections.get(e.getKey());
					if (list == null) {
						list = new ArrayList<JsonObject>();
						collections.put(e.getKey(), list);
					}
					for (JsonElement r : e.getValue().getAsJsonArray()) {
						list.add(daysAgo(r.getAsJsonObject()));
					}
				}
			}
		}
	}

	/** Replaces the record's "$daysAgo:N" strings by that time (now minus N days). */
	private static JsonObject daysAgo(JsonObject rec) {
		for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
			JsonElement v = e.getValue();
			if (v.isJsonPrimitive() && v.getAsString().matches("\\$daysAgo:-?\\d+")) {
				long ms = System.currentTimeMillis() - Long.parseLong(v.getAsString().substring(9)) * 86400000L;
				e.setValue(new JsonPrimitive(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(ms))));
			}
		}
		return rec;
	}

	synchronized List<JsonObject> collection(String name) {
		List<JsonObject> list = collections.get(name);
		return list == null ? Collections.<JsonObject>emptyList() : new ArrayList<JsonObject>(list);
	}

	synchronized boolean has(String name) {
		return routes.has(name) || collections.containsKey(name);
	}

	/** The route entry of an endpoint; {} when only a collection of that name exists. */
	synchronized JsonObject route(String name) {
		return routes.has(name) ? routes.getAsJsonObject(name) : new JsonObject();
	}

	/** Gateway param text ("a",1 or ["a",1] or {...}) into named params, following the route's args. */
	static Map<String, JsonElement> gatewayParams(JsonObject route, String param) {
		Map<String, JsonElement> out = new LinkedHashMap<String, JsonElement>();
		if (param == null || param.trim().length() == 0) {
			return out;
		}
		JsonArray values;
		try {
			values = JsonParser.parseString("[" + param + "]").getAsJsonArray();
			if (param.trim().startsWith("[") && values.size() == 1 && values.get(0).isJsonArray()) {
				values = values.get(0).getAsJsonArray();
			}
		} catch (RuntimeException e) {
			values = new JsonArray();
			values.add(param);
		}
		JsonArray names = route.has("args") ? route.getAsJsonArray("args") : new JsonArray();
		for (int i = 0; i < values.size(); i++) {
			JsonElement v = values.get(i);
			if (v.isJsonObject()) {
				for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
					out.put(e.getKey(), e.getValue());
					// an object inside (e.g. a query's PageUtil) lends its fields too
					if (e.getValue().isJsonObject()) {
						for (Map.Entry<String, JsonElement> in : e.getValue().getAsJsonObject().entrySet()) {
							if (!out.containsKey(in.getKey())) {
								out.put(in.getKey(), in.getValue());
							}
						}
					}
				}
			}
			if (i < names.size() || !v.isJsonObject()) {
				out.put(i < names.size() ? names.get(i).getAsString() : "arg" + i, v);
			}
		}
		return out;
	}

	synchronized Answer call(String name, Map<String, JsonElement> params) {
		JsonObject route = picked(route(name), params);
		String collName = str(route, "collection", name);
		List<JsonObject> coll = collections.get(collName);
		if (coll == null) {
			coll = new ArrayList<JsonObject>();
			collections.put(collName, coll);
		}
		String op = str(route, "op", "read");
		Map<String, JsonElement> vars = new HashMap<String, JsonElement>();
		vars.put("now", new JsonPrimitive(System.currentTimeMillis()));
		List<JsonObject> hit = new ArrayList<JsonObject>();
		if (op.equals("insert")) {
			JsonObject rec = route.has("set") ? render(route.get("set"), vars, params).getAsJsonObject().deepCopy() : new JsonObject();
			for (Map.Entry<String, JsonElement> e : params.entrySet()) {
				if (!SKIP_PARAMS.contains(e.getKey())) {
					rec.add(field(route, e.getKey()), e.getValue());
				}
			}
			String idField = str(route, "idField", "id");
			if (!rec.has(idField)) {
				rec.addProperty(idField, nextId(coll, idField));
			}
			lookup(rec, route, params);
			coll.add(daysAgo(rec));
			hit.add(rec);
		} else if (op.equals("update") || op.equals("delete")) {
			List<String> keys = keys(route, params);
			for (JsonObject rec : coll) {
				if (keys.isEmpty() ? !params.isEmpty() && matches(rec, params, route) : keyMatches(rec, params, route, keys)) {
					hit.add(rec);
				}
			}
			if (op.equals("delete")) {
				coll.removeAll(hit);
			} else {
				for (JsonObject rec : hit) {
					apply(rec, params, route, keys, vars);
				}
			}
		} else {
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject rec : coll) {
				if (matches(rec, params, route)) {
					all.add(rec);
				}
			}
			Comparator<JsonObject> order = order(route, params);
			if (order != null) {
				Collections.sort(all, order);
			}
			if (route.has("after")) {
				after(all, params, route, order);
			}
			page(all, params, route, vars);
			hit = all;
		}
		vars.put("count", new JsonPrimitive(op.equals("read") ? 0 : hit.size()));
		vars.put("record", hit.isEmpty() ? JsonNull.INSTANCE : hit.get(0));
		vars.put("one", hit.isEmpty() ? (route.has("empty") ? route.get("empty") : JsonNull.INSTANCE) : hit.get(0));
		if (!vars.containsKey("list")) {
			vars.put("list", toArray(hit));
			vars.put("all", toArray(hit));
		}
		Answer answer = new Answer();
		JsonElement template = route.has("data") ? route.get("data") : new JsonPrimitive("$list");
		if (hit.isEmpty() && route.has("missing")) {
			answer.missing = route.getAsJsonObject("missing");
		} else if (hit.isEmpty() && !route.has("empty") && template.isJsonPrimitive()
				&& "$one".equals(template.getAsString())) {
			answer.missing = JsonParser.parseString("{\"code\":1,\"msg\":\"没有找到数据\",\"data\":null}").getAsJsonObject();
		}
		answer.data = render(template, vars, params).deepCopy();
		return answer;
	}

	private static void page(List<JsonObject> all, Map<String, JsonElement> params, JsonObject route,
			Map<String, JsonElement> vars) {
		int size = params.containsKey("pageSize") ? num(params.get("pageSize"), 10)
				: (route.has("pageSize") ? route.get("pageSize").getAsInt() : 10);
		size = Math.max(size, 1);
		int page = route.has("after") ? 1 : 0;
		for (String p : PAGE_PARAMS) {
			if (params.containsKey(p)) {
				page = Math.max(num(params.get(p), 1), 1);
			}
		}
		vars.put("all", toArray(all));
		vars.put("total", new JsonPrimitive(all.size()));
		vars.put("pageSize", new JsonPrimitive(size));
		vars.put("totalPage", new JsonPrimitive((all.size() + size - 1) / size));
		vars.put("page", new JsonPrimitive(Math.max(page, 1)));
		vars.put("nextPage", new JsonPrimitive(Math.max(page, 1) + 1));
		List<JsonObject> slice = all;
		if (params.containsKey("start")) {
			int from = Math.min(Math.max(num(params.get("start"), 0), 0), all.size());
			slice = all.subList(from, Math.min(from + size, all.size()));
		} else if (page > 0) {
			int from = Math.min((page - 1) * size, all.size());
			slice = all.subList(from, Math.min(from + size, all.size()));
		}
		vars.put("list", toArray(slice));
	}

	private static boolean matches(JsonObject rec, Map<String, JsonElement> params, JsonObject route) {
		for (Map.Entry<String, JsonElement> e : params.entrySet()) {
			String f = field(route, e.getKey());
			if (!SKIP_PARAMS.contains(e.getKey()) && rec.has(f) && !same(rec.get(f), e.getValue())) {
				return false;
			}
		}
		if (route.has("where")) {
			for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("where").entrySet()) {
				if (!rec.has(e.getKey()) || !same(rec.get(e.getKey()), e.getValue())) {
					return false;
				}
			}
		}
		if (route.has("since")) {
			JsonObject since = route.getAsJsonObject("since");
			JsonElement p = params.get(since.get("param").getAsString());
			JsonElement v = rec.get(since.get("field").getAsString());
			if (p != null && v != null && decimal(v) != null && decimal(p) != null
					&& decimal(v).compareTo(decimal(p)) <= 0) {
				return false;
			}
		}
		if (!bounds(rec, params, route, "codes") || !bounds(rec, params, route, "min") || !bounds(rec, params, route, "max")) {
			return false;
		}
		JsonElement keyword = params.get(str(route, "keyword", "keyword"));
		if (keyword != null && keyword.isJsonPrimitive() && keyword.getAsString().length() > 0) {
			for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
				if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains(keyword.getAsString())) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/** The route's codes / min / max conditions: each names a request param and the record field it limits. */
	private static boolean bounds(JsonObject rec, Map<String, JsonElement> params, JsonObject route, String kind) {
		if (!route.has(kind)) {
			return true;
		}
		for (Map.Entry<String, JsonElement> e : route.getAsJsonObject(kind).entrySet()) {
			JsonElement p = params.get(e.getKey());
			if (p == null || p.isJsonNull() || text(p).length() == 0) {
				continue;
			}
			JsonElement v = rec.get(e.getValue().getAsString());
			if (kind.equals("codes")) {
				List<String> have = v == null ? Collections.<String>emptyList() : Arrays.asList(text(v).split(","));
				for (String code : text(p).split(",")) {
					if (!have.contains(code.trim())) {
						return false;
					}
				}
			} else if (v == null || decimal(v) == null || decimal(p) == null
					|| decimal(v).compareTo(decimal(p)) * (kind.equals("min") ? 1 : -1) < 0) {
				return false;
			}
		}
		return true;
	}

	private static List<String> keys(JsonObject route, Map<String, JsonElement> params) {
		List<String> keys = new ArrayList<String>();
		if (route.has("key")) {
			for (JsonElement k : route.getAsJsonArray("key")) {
				keys.add(k.getAsString());
			}
		} else if (params.containsKey("id")) {
			keys.add("id");
		}
		return keys;
	}

	private static boolean keyMatches(JsonObject rec, Map<String, JsonElement> params, JsonObject route,
			List<String> keys) {
		for (String k : keys) {
			String f = field(route, k);
			if (!params.containsKey(k) || !rec.has(f) || !same(rec.get(f), params.get(k))) {
				return false;
			}
		}
		return true;
	}

	/** The route with the fields of the "pick" variant that the request's param chooses laid over it. */
	private static JsonObject picked(JsonObject route, Map<String, JsonElement> params) {
		if (!route.has("pick")) {
			return route;
		}
		JsonObject pick = route.getAsJsonObject("pick");
		JsonElement p = params.get(pick.get("param").getAsString());
		JsonObject out = route.deepCopy();
		if (p != null && !p.isJsonNull() && pick.has(text(p))) {
			for (Map.Entry<String, JsonElement> e : pick.getAsJsonObject(text(p)).entrySet()) {
				out.add(e.getKey(), e.getValue());
			}
		}
		return out;
	}

	/** Update: the route's fixed values and additions, then every non-key param that is already a field of the record. */
	private static void apply(JsonObject rec, Map<String, JsonElement> params, JsonObject route, List<String> keys,
			Map<String, JsonElement> vars) {
		if (route.has("set")) {
			for (Map.Entry<String, JsonElement> e : render(route.get("set"), vars, params).getAsJsonObject().entrySet()) {
				rec.add(e.getKey(), e.getValue());
			}
		}
		if (route.has("add")) {
			for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("add").entrySet()) {
				BigDecimal old = rec.has(e.getKey()) ? decimal(rec.get(e.getKey())) : null;
				rec.addProperty(e.getKey(), (old == null ? BigDecimal.ZERO : old).add(decimal(e.getValue())));
			}
		}
		for (Map.Entry<String, JsonElement> e : params.entrySet()) {
			String f = field(route, e.getKey());
			if (keys.contains(e.getKey()) || SKIP_PARAMS.contains(e.getKey()) || !rec.has(f)) {
				continue;
			}
			JsonElement old = rec.get(f);
			JsonElement v = e.getValue();
			if (old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber() && decimal(v) != null) {
				v = new JsonPrimitive(decimal(v));
			}
			rec.add(f, v);
		}
	}

	/** The route's sort order ("field", "-field" or an array of them), or null when it has none. */
	private static Comparator<JsonObject> order(JsonObject route, Map<String, JsonElement> params) {
		JsonElement sort = route.get("sort");
		if (route.has("sortBy")) {
			JsonObject by = route.getAsJsonObject("sortBy");
			JsonElement p = params.get(by.get("param").getAsString());
			if (p != null && !p.isJsonNull() && by.has(text(p))) {
				sort = by.get(text(p));
			}
		}
		if (sort == null) {
			return null;
		}
		JsonArray fields = new JsonArray();
		if (sort.isJsonArray()) {
			fields = sort.getAsJsonArray();
		} else {
			fields.add(sort);
		}
		Comparator<JsonObject> order = null;
		for (JsonElement e : fields) {
			final boolean desc = e.getAsString().startsWith("-");
			final String f = desc ? e.getAsString().substring(1) : e.getAsString();
			Comparator<JsonObject> one = (a, b) -> {
				int c = compare(a.get(f), b.get(f));
				return desc ? -c : c;
			};
			order = order == null ? one : order.thenComparing(one);
		}
		return order;
	}

	/** Cursor paging: keeps the records that sort after the one the request's cursor params describe. */
	private static void after(List<JsonObject> all, Map<String, JsonElement> params, JsonObject route,
			Comparator<JsonObject> order) {
		JsonObject cursor = new JsonObject();
		boolean first = true;
		for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("after").entrySet()) {
			JsonElement v = params.get(e.getKey());
			if (first && (v == null || v.isJsonNull() || (decimal(v) != null && decimal(v).signum() == 0))) {
				return;
			}
			first = false;
			if (v != null) {
				cursor.add(e.getValue().getAsString(), v);
			}
		}
		List<JsonObject> keep = new ArrayList<JsonObject>();
		for (JsonObject rec : all) {
			if (order != null && order.compare(rec, cursor) > 0) {
				keep.add(rec);
			}
		}
		all.clear();
		all.addAll(keep);
	}

	private static int compare(JsonElement a, JsonElement b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		BigDecimal x = decimal(a), y = decimal(b);
		if (x != null && y != null) {
			return x.compareTo(y);
		}
		return text(a).compareTo(text(b));
	}

	static JsonElement render(JsonElement t, Map<String, JsonElement> vars, Map<String, JsonElement> params) {
		if (t.isJsonPrimitive() && t.getAsJsonPrimitive().isString() && t.getAsString().startsWith("$")) {
			String name = t.getAsString().substring(1);
			JsonElement v = name.startsWith("param.") ? firstParam(params, name.substring(6)) : vars.get(name);
			return v == null ? (vars.containsKey(name) || name.startsWith("param.") ? JsonNull.INSTANCE : t) : v;
		}
		if (t.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> e : t.getAsJsonObject().entrySet()) {
				o.add(e.getKey(), render(e.getValue(), vars, params));
			}
			return o;
		}
		if (t.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement e : t.getAsJsonArray()) {
				a.add(render(e, vars, params));
			}
			return a;
		}
		return t;
	}

	private static JsonElement firstParam(Map<String, JsonElement> params, String names) {
		for (String n : names.split("\\|")) {
			JsonElement v = params.get(n);
			if (v != null && !v.isJsonNull()) {
				return v;
			}
		}
		return null;
	}

	/** Insert: the route's lookup fields, each from the first object of its collection matching the params. */
	private void lookup(JsonObject rec, JsonObject route, Map<String, JsonElement> params) {
		if (!route.has("lookup")) {
			return;
		}
		for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("lookup").entrySet()) {
			JsonObject l = e.getValue().getAsJsonObject();
			List<JsonObject> from = collections.get(l.get("collection").getAsString());
			JsonObject found = from == null ? null : find(toArray(from), l.getAsJsonObject("match"), params);
			String f = l.get("field").getAsString();
			if (found != null && found.has(f)) {
				rec.add(e.getKey(), found.get(f));
			}
		}
	}

	/** The first object in e (depth first) whose match fields equal the request's params. */
	private static JsonObject find(JsonElement e, JsonObject match, Map<String, JsonElement> params) {
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				JsonObject f = find(x, match, params);
				if (f != null) {
					return f;
				}
			}
			return null;
		}
		if (!e.isJsonObject()) {
			return null;
		}
		JsonObject o = e.getAsJsonObject();
		boolean all = true;
		for (Map.Entry<String, JsonElement> m : match.entrySet()) {
			JsonElement p = params.get(m.getValue().getAsString());
			if (p == null || !o.has(m.getKey()) || !same(o.get(m.getKey()), p)) {
				all = false;
				break;
			}
		}
		if (all) {
			return o;
		}
		for (Map.Entry<String, JsonElement> c : o.entrySet()) {
			JsonObject f = find(c.getValue(), match, params);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	private static boolean same(JsonElement rec, JsonElement param) {
		if (rec.isJsonNull() || param == null || param.isJsonNull()) {
			return rec.isJsonNull() && (param == null || param.isJsonNull() || "null".equals(text(param)));
		}
		if (text(rec).equals(text(param))) {
			return true;
		}
		BigDecimal x = decimal(rec), y = decimal(param);
		return x != null && y != null && x.compareTo(y) == 0;
	}

	private static String text(JsonElement e) {
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static BigDecimal decimal(JsonElement e) {
		try {
			return e.isJsonPrimitive() ? new BigDecimal(e.getAsString().trim()) : null;
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	private static int num(JsonElement e, int def) {
		BigDecimal d = decimal(e);
		return d == null ? def : d.intValue();
	}

	private static long nextId(List<JsonObject> coll, String idField) {
		long max = 0;
		for (JsonObject rec : coll) {
			BigDecimal id = rec.has(idField) ? decimal(rec.get(idField)) : null;
			if (id != null) {
				max = Math.max(max, id.longValue());
			}
		}
		return max + 1;
	}

	private static String field(JsonObject route, String param) {
		if (route.has("rename") && route.getAsJsonObject("rename").has(param)) {
			return route.getAsJsonObject("rename").get(param).getAsString();
		}
		return param;
	}

	private static String str(JsonObject o, String name, String def) {
		return o.has(name) ? o.get(name).getAsString() : def;
	}

	private static JsonArray toArray(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(o);
		}
		return a;
	}
}
