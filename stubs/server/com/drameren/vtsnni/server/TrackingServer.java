package com.drameren.vtsnni.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

/**
 * Stand-in for the fleet-tracking server that commands the vehicles' tracking devices; that server
 * can't be had here. This is a plain HTTP server (JDK httpserver + Gson, on 127.0.0.1) serving the
 * endpoints the app calls under {@code /external_ec_apps/api/v3/} from a data file. Answers are chosen
 * by the request (account and password must match; records are those of the asked imei within the
 * asked dates); lock/unlock, engine stop/start and alert settings are kept in memory.
 *
 * Data file: the system property {@code vts.data} if set, else {@code stubs/server/data.json} under the
 * working directory. Its times are relative: a vehicle string "now-N" is answered as the epoch seconds
 * N before now; track rows are [dayOffset, "HH:mm", lat, lng, speed, ignition, address, fuel%?] and report
 * rows ("days") [dayOffset, km, ignitionOnSecs, idleSecs, waitingSecs, maxSpeed, avgSpeed, "on HH:mm",
 * "off HH:mm", fuel%?, litresUsed?]; day offsets count from today in the local zone; "{server}" becomes
 * {@link #url()}.
 * Drives, directions, odometers and todaysODO are derived from the track.
 */
public final class TrackingServer {
  private static final String BASE = "/external_ec_apps/api/v3/", REFUSED = "Invalid account or password";
  private static final String[] DIRS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
  private static final List<String> PATH_AUTH = Arrays.asList("login", "vehicles", "stopvehicle", "livetrack",
      "fuelDetailsData", "dailyCalculatedFuel");
  private static final List<String> QUERY_AUTH = Arrays.asList("lockvehicle", "unlockvehicle", "mapHistoryWithAddress",
      "getDriveDetails", "reportHistory", "reportFuelDaily", "getAlertDetails", "saveVehicleAlert", "getTrackingUrl");
  private static final Pattern WHEN = Pattern.compile("(\\d{1,4})-(\\d{1,2})-(\\d{1,4})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");
  private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+", MOBILE = "\\d{10}";

  private final ZoneId zone = ZoneId.systemDefault();
  private final HttpServer http;
  private final ExecutorService pool;
  private final JsonObject defaults;
  private final Map<String, JsonObject> accounts = new LinkedHashMap<>(), entries = new HashMap<>(); // entries: imei -> {v, track, days, ...}
  private final Map<String, String> owner = new HashMap<>();
  private final Map<String, Map<String, JsonObject>> alerts = new HashMap<>();

  /** One track point, with what is derived from the points before it (km = distance from the track's start). */
  private static final class Pt {
    long ts; double lat, lng, speed, km; int ign; String addr, dir; JsonElement fuel;
  }

  private TrackingServer(int port) throws IOException {
    String prop = System.getProperty("vts.data");
    Path file = Paths.get(prop != null ? prop : "stubs/server/data.json");
    JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    defaults = data.getAsJsonObject("vehicleDefaults");
    for (JsonElement a : data.getAsJsonArray("accounts")) {
      JsonObject acc = a.getAsJsonObject();
      accounts.put(str(acc, "accountId"), acc);
      for (JsonElement e : acc.getAsJsonArray("vehicles")) {
        JsonObject v = e.getAsJsonObject().getAsJsonObject("v");
        String imei = str(v, "imei");
        v.addProperty("accountId", str(acc, "accountId"));
        entries.put(imei, e.getAsJsonObject());
        owner.put(imei, str(acc, "accountId"));
        Map<String, JsonObject> list = new LinkedHashMap<>();
        for (JsonElement t : data.getAsJsonArray("alerts")) {
          JsonObject al = merge(data.getAsJsonObject("alertDefaults"), t.getAsJsonObject());
          al.addProperty("imei", imei);
          list.put(str(al, "alertName"), al);
        }
        alerts.put(imei, list);
      }
    }
    http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "tracking-server"); t.setDaemon(true); return t; });
    http.setExecutor(pool);
    http.createContext("/", this::handle);
    http.start();
  }

  /** Starts the stand-in on 127.0.0.1 at the port (0 = a free one). */
  public static TrackingServer start(int port) {
    try {
      return new TrackingServer(port);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** {@code http://127.0.0.1:<port>}, the value for the app's {@code vts.server} setting. */
  public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

  public void stop() {
    http.stop(0);
    pool.shutdownNow();
  }

  /** The vehicle as the next vehicles list shows it (isLocked, startStopVehicle, ...), or null. */
  public synchronized JsonObject vehicle(String imei) { return entries.containsKey(imei) ? shown(imei) : null; }

  /** An alert's current settings as getAlertDetails answers them, or null. */
  public synchronized JsonObject alert(String imei, String alertName) {
    JsonObject a = alerts.getOrDefault(imei, Collections.emptyMap()).get(alertName);
    return a == null ? null : a.deepCopy();
  }

  public static void main(String[] args) { System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url()); }

  private void handle(HttpExchange ex) throws IOException {
    Object answer;
    int code = 200;
    try {
      String raw = ex.getRequestURI().getRawPath(), rq = ex.getRequestURI().getRawQuery();
      String[] seg = raw.startsWith(BASE) ? raw.substring(BASE.length()).split("/") : new String[]{""};
      for (int i = 0; i < seg.length; i++) seg[i] = dec(seg[i]);
      Map<String, String> q = new HashMap<>();
      if (rq != null) for (String kv : rq.split("&")) {
        int eq = kv.indexOf('=');
        if (eq > 0) q.put(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)));
      }
      synchronized (this) {
        answer = route(seg, q);
      }
      if (answer == null) {
        answer = fail("Not found: " + raw);
        code = 404;
      }
    } catch (RuntimeException e) {
      answer = fail("Bad request: " + e);
      code = 400;
    }
    boolean png = answer instanceof byte[];
    byte[] body = png ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", png ? "image/png" : "application/json; charset=utf-8");
    ex.sendResponseHeaders(code, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  private Object route(String[] s, Map<String, String> q) {
    String at = s[0];
    if (at.equals("icon") && s.length > 1) return png(s[1]);
    if (at.equals("brandlogo") && s.length > 1) {
      for (JsonObject a : accounts.values()) if (s[1].equals(str(a, "managerId"))) return png("brand" + s[1]);
      return null;
    }
    if (at.equals("reachus")) return reachUs(q);
    boolean inPath = PATH_AUTH.contains(at);
    if (!inPath && !QUERY_AUTH.contains(at)) return null;
    JsonObject acc = inPath ? account(s.length > 2 ? s[1] : null, s.length > 2 ? s[2] : null) : account(q.get("accountid"), q.get("password"));
    if (at.equals("vehicles")) {
      if (acc == null) return obj("message", "Invalid Password");
      JsonArray list = new JsonArray();
      for (JsonElement e : acc.getAsJsonArray("vehicles")) list.add(shown(str(e.getAsJsonObject().getAsJsonObject("v"), "imei")));
      return wrap("vehicles", list);
    }
    if (acc == null) return fail(REFUSED);
    if (at.equals("login")) {
      JsonObject r = acc.deepCopy();
      r.remove("vehicles");
      r.remove("password");
      r.addProperty("apiResult", "success");
      r.addProperty("message", "Welcome " + str(acc, "accountName"));
      return r;
    }
    String imei = inPath ? (s.length > 3 ? s[3] : null) : q.get("imei");
    JsonObject e = imei != null && str(acc, "accountId").equals(owner.get(imei)) ? entries.get(imei) : null;
    if (e == null) return fail("Data not found for vehicle " + imei);
    JsonObject v = e.getAsJsonObject("v"), sv = shown(imei); // v is changed, sv (with the defaults) is read
    String dev = str(sv, "deviceId"), arg4 = s.length > 4 ? s[4] : null, arg5 = s.length > 5 ? s[5] : null;
    int features = Integer.parseInt(str(sv, "features"));
    long[] r = inPath ? range(arg4, at.equals("dailyCalculatedFuel") ? arg5 : null) : range(q.get("startdate"), q.get("enddate"));
    switch (at) {
      case "lockvehicle":
      case "unlockvehicle":
        boolean lock = at.equals("lockvehicle");
        v.addProperty("isLocked", lock ? "1" : "0");
        String where = blank(q.get("address")) ? "" : " at " + q.get("address");
        if (!blank(q.get("lat"))) where += " (" + q.get("lat") + ", " + q.get("lng") + ")";
        return ok("Vehicle " + dev + (lock ? " locked" + where : " unlocked"));
      case "stopvehicle":
        if ((features & 0x10) == 0) return fail("Engine stop/start is not enabled for " + dev);
        if (!"1".equals(arg4) && !"0".equals(arg4)) return fail("Unknown engine command " + arg4);
        if (arg5 != null && !arg5.equals(str(sv, "deviceType"))) return fail("Device type " + arg5 + " does not match " + dev);
        v.addProperty("startStopVehicle", arg4.equals("1") ? "stop" : "start");
        return ok((arg4.equals("1") ? "Stop" : "Start") + " engine command sent to " + dev);
      case "livetrack":
        return liveTrack(e, arg4 == null ? 0 : Long.parseLong(arg4));
      case "getAlertDetails":
        JsonArray list = new JsonArray();
        for (JsonObject a : alerts.get(imei).values()) list.add(a.deepCopy());
        return wrap("alert_details", list);
      case "saveVehicleAlert":
        return saveAlert(sv, alerts.get(imei).get(q.get("alertType")), q);
      case "getTrackingUrl":
        return trackingUrl(sv, q);
    }
    if (r == null) return fail("Invalid date(s): " + (inPath ? arg4 + " " + arg5 : q.get("startdate") + " " + q.get("enddate")));
    if (at.equals("reportFuelDaily") && (features & 32) == 0) return fail("Fuel is not enabled for " + dev);
    if (at.equals("fuelDetailsData") && (features & 2080) != 2080) return fail("Fuel refill / theft is not enabled for " + dev);
    List<Pt> t = track(e);
    double base = dbl(sv, "odometer", 0) - (t.isEmpty() ? 0 : t.get(t.size() - 1).km); // odometer at the track's start
    switch (at) {
      case "mapHistoryWithAddress": return wrap("eventHistory", history(t, base, r));
      case "getDriveDetails": return wrap("Drives", drives(t, r));
      case "fuelDetailsData": return wrap("fuelDetailsArray", fuelDetails(t, base, (int) dbl(e, "tank", 0), r));
      case "dailyCalculatedFuel": return dayRows(e, sv, r, at);
      default: return wrap(at.equals("reportHistory") ? "DeviceHistory" : "reportFuelDaily", dayRows(e, sv, r, at));
    }
  }

  /** The first track point after {@code after}, with the one before it as last position; {"vehicle":[]} when none. */
  private Object liveTrack(JsonObject e, long after) {
    List<Pt> t = track(e);
    for (int i = 0; i < t.size(); i++) {
      Pt p = t.get(i), last = t.get(Math.max(0, i - 1)), first = p;
      if (p.ts <= after) continue;
      for (Pt x : t) if (day(x.ts).equals(day(p.ts))) { first = x; break; }
      return wrap("vehicle", obj("lat", num(p.lat, 6), "lng", num(p.lng, 6), "lastLat", num(last.lat, 6), "lastLng", num(last.lng, 6),
          "markerIcon", str(e, "markerIcon").replace("{server}", url()), "speed", num(p.speed, 1),
          "todaysODO", num(p.km - first.km, 2), "validPacketTimeStamp", String.valueOf(p.ts)));
    }
    return wrap("vehicle", new JsonArray());
  }

  private JsonArray history(List<Pt> t, double base, long[] r) {
    JsonArray out = new JsonArray();
    for (Pt p : t) {
      if (p.ts < r[0] || p.ts > r[1]) continue;
      int d = day(p.ts).getDayOfMonth();
      // "Thu 17th Dec 2026 10:15:00", "Tue 1st Dec 2026 ...": the day with its English ordinal suffix.
      String ts = fmt(p.ts, "EEE d") + (d / 10 == 1 ? "th" : d % 10 == 1 ? "st" : d % 10 == 2 ? "nd" : d % 10 == 3 ? "rd" : "th")
          + fmt(p.ts, " MMM yyyy HH:mm:ss");
      out.add(obj("lat", num(p.lat, 6), "lng", num(p.lng, 6), "timeStamp", ts, "ignition", p.ign == 1 ? "ON" : "OFF",
          "speed", num(p.speed, 1), "odometer", num(base + p.km, 2), "locationAddress", p.addr, "direction", p.dir,
          "packetTimeStamp", String.valueOf(p.ts)));
    }
    return out;
  }

  /** A drive runs from an ignition-on point after an off one to the next ignition-off point (or the day's last point). */
  private JsonArray drives(List<Pt> t, long[] r) {
    JsonArray out = new JsonArray();
    for (int i = 0; i < t.size(); i++) {
      Pt a = t.get(i);
      if (a.ign != 1 || (i > 0 && t.get(i - 1).ign == 1 && day(t.get(i - 1).ts).equals(day(a.ts)))) continue;
      int j = i;
      while (j + 1 < t.size() && day(t.get(j + 1).ts).equals(day(a.ts)) && t.get(j).ign == 1) j++;
      Pt b = t.get(j);
      if (a.ts < r[0] || a.ts > r[1] || j == i) continue;
      long secs = b.ts - a.ts;
      out.add(obj("startTime", fmt(a.ts, "yyyy-MM-dd HH:mm:ss"), "endTime", fmt(b.ts, "yyyy-MM-dd HH:mm:ss"),
          "duration", (secs / 3600) + " hrs, " + (secs % 3600 / 60) + " mins", "odo", num(b.km - a.km, 2)));
    }
    return out;
  }

  /** The "days" rows within the range, oldest first, as reportHistory, reportFuelDaily or dailyCalculatedFuel give them. */
  private JsonArray dayRows(JsonObject e, JsonObject v, long[] r, String kind) {
    double tank = dbl(e, "tank", 0), kmpl = dbl(e, "kmpl", 12), idleLph = dbl(e, "idleLph", 0.8);
    List<JsonArray> rows = new ArrayList<>();
    for (JsonElement d : e.has("days") ? e.getAsJsonArray("days") : new JsonArray()) rows.add(d.getAsJsonArray());
    rows.sort(Comparator.comparingInt(d -> d.get(0).getAsInt()));
    JsonArray out = new JsonArray();
    for (JsonArray d : rows) {
      LocalDate date = LocalDate.now(zone).plusDays(d.get(0).getAsInt());
      long start = date.atStartOfDay(zone).toEpochSecond();
      if (start + 86399 < r[0] || start > r[1] || (kind.equals("reportFuelDaily") && d.size() < 10)) continue;
      String day = date.toString(), on = d.size() > 7 ? day + " " + d.get(7).getAsString() : "NA";
      String off = d.size() > 8 ? day + " " + d.get(8).getAsString() : "NA";
      double odo = col(d, 1), ign = col(d, 2), idle = col(d, 3), wait = col(d, 4);
      JsonObject o;
      if (kind.equals("reportHistory")) {
        o = obj("timeStamp1", day);
        o.addProperty("eventTime", start);
        o.addProperty("todaysODO", odo);
        o.addProperty("todaysIgnitionOnTimeSeconds", ign);
        o.addProperty("todaysIdleTimeSeconds", idle);
        o.addProperty("todaysWaitingIgnitionTime", wait);
      } else if (kind.equals("reportFuelDaily")) {
        double fuel = col(d, 9), used = col(d, 10);
        o = obj("deviceId", str(v, "deviceId"), "timeStamp", day, "fuel", num(fuel, 1), "fuelLtrs", num(fuel * tank / 100, 1) + " Ltrs",
            "fuelConsumedLevel", num(tank > 0 ? used * 100 / tank : 0, 1), "fuelConsumedLtr", num(used, 1));
        o.addProperty("todaysOdo", odo);
      } else { // calculated: driving at kmpl, idling and waiting at idleLph
        double ltr = odo / kmpl, waitLtr = (idle + wait) / 3600 * idleLph;
        o = obj("imei", str(v, "imei"), "deviceId", str(v, "deviceId"), "validPacketTimeStamp", day, "equipmentType", str(v, "equipmentType"),
            "totalFuel", num(ltr + waitLtr, 2), "todaysEngineOnStartTime", on,
            "todaysEngineOffEndTime", off, "todaysIgnitionOnTimeSeconds", num(ign, 0),
            "todaysWaitingIgnitionTime", num(wait, 0), "todaysIdleTimeSeconds", num(idle, 0), "todaysODO", num(odo, 2),
            "todaysMaxSpeed", num(col(d, 5), 0), "todaysAvgSpeed", num(col(d, 6), 0),
            "fuelLtr", num(ltr, 2), "fuelLtrWaiting", num(waitLtr, 2));
      }
      out.add(o);
    }
    return out;
  }

  /** The day's track points that carry a fuel level; "1" is "yyyy-MM-dd HH:mm:ss EEE" (the app splits it on spaces). */
  private JsonArray fuelDetails(List<Pt> t, double base, int tank, long[] r) {
    JsonArray out = new JsonArray();
    for (Pt p : t) {
      if (p.ts < r[0] || p.ts > r[1] || p.fuel == null) continue;
      double fuel = p.fuel.getAsDouble();
      JsonObject o = obj("0", String.valueOf(p.ts), "1", fmt(p.ts, "yyyy-MM-dd HH:mm:ss EEE"), "2", num(p.speed, 1),
          "timeStamp", fmt(p.ts, "dd MMM yyyy hh:mm a"), "validPacketTimeStamp", String.valueOf(p.ts));
      o.addProperty("tankCapacity", tank);
      o.addProperty("fuel", fuel);
      o.addProperty("ignition", p.ign);
      o.addProperty("odometer", Math.round((base + p.km) * 100) / 100.0);
      out.add(o);
    }
    return out;
  }

  private JsonObject saveAlert(JsonObject v, JsonObject a, Map<String, String> q) {
    if (a == null) return fail("Unknown alert " + q.get("alertType"));
    if ("0".equals(str(v, "privileges"))) return fail("You are not authorised to change alert settings of " + str(v, "deviceId"));
    String mobiles = opt(q.get("mobiles")), days = opt(q.get("days"));
    for (String m : mobiles.split(",")) if (!m.isEmpty() && !m.matches(MOBILE)) return fail("Invalid mobile number " + m);
    for (String d : days.split(",")) if (!d.isEmpty() && !d.matches("[0-6]")) return fail("Invalid day " + d);
    a.addProperty("isActive", yes(q.get("isactive")) ? "yes" : "no");
    a.addProperty("data", opt(q.get("data")));
    a.addProperty("mobiles", mobiles);
    a.addProperty("days", days);
    String[][] ch = {{"isSms", "sms", "SMS"}, {"isCall", "call", "Call"}, {"isEmail", "email", "Email"}, {"isPush", "push", "Push"},
        {"isAnnouncement", "anc", "Announcement"}, {"d1_first", "d1_first", null}, {"d1_second", "d1_second", null}};
    List<String> on = new ArrayList<>();
    for (String[] c : ch) {
      if (c[2] == null && !q.containsKey(c[0])) continue; // d1 flags come only for a digital alert
      a.addProperty(c[1], yes(q.get(c[0])) ? "on" : "off");
      if (yes(q.get(c[0])) && c[2] != null) on.add(c[2]);
    }
    if (!blank(q.get("shift1_timeRange"))) a.addProperty("timeRange1", q.get("shift1_timeRange"));
    if (!blank(q.get("shift2_timeRange"))) a.addProperty("timeRange2", q.get("shift2_timeRange"));
    return ok(str(a, "displayName") + " alert of " + str(v, "deviceId") + " saved: " + (yes(q.get("isactive")) ? "active" : "inactive")
        + (on.isEmpty() ? ", no channel" : ", by " + String.join(", ", on)) + (mobiles.isEmpty() ? "" : " to " + mobiles)
        + (days.isEmpty() ? "" : " on days " + days));
  }

  private JsonObject trackingUrl(JsonObject v, Map<String, String> q) {
    String email = opt(q.get("email")).replaceAll("^0$", ""), mobile = opt(q.get("mobile")).replaceAll("^0$", "");
    String asset = opt(q.get("assetInfo")).replaceAll("^0$", ""), hours = opt(q.get("hours"));
    if (email.isEmpty() && mobile.isEmpty()) return fail("Give an email or a mobile number to send the tracking URL to");
    if (!email.isEmpty() && !email.matches(EMAIL)) return fail("Invalid email " + email);
    if (!mobile.isEmpty() && !mobile.matches(MOBILE)) return fail("Invalid mobile number " + mobile);
    if (!hours.matches("0*[1-9]\\d{0,4}")) return fail("Invalid duration " + hours);
    if (range(q.get("traveldate"), null) == null) return fail("Invalid date " + q.get("traveldate"));
    return ok("Tracking URL of " + str(v, "deviceId") + (asset.isEmpty() ? "" : " (" + asset + ")") + " from " + q.get("traveldate")
        + " " + opt(q.get("starttime")) + " for " + hours + (hours.equals("1") ? " hour" : " hours") + " sent to " + email
        + (email.isEmpty() || mobile.isEmpty() ? "" : " and ") + mobile);
  }

  private JsonObject reachUs(Map<String, String> q) {
    String[][] fields = {{"fname", "first name"}, {"lname", "last name"}, {"mobile", "mobile"}, {"email", "email"}, {"message", "message"}};
    for (String[] f : fields) if (blank(q.get(f[0]))) return fail("Please give your " + f[1]);
    if (!q.get("mobile").matches(MOBILE)) return fail("Invalid mobile number " + q.get("mobile"));
    if (!q.get("email").matches(EMAIL)) return fail("Invalid email " + q.get("email"));
    return ok("Thank you " + q.get("fname") + " " + q.get("lname") + ", your message was received; we will reply to "
        + q.get("email") + " or call " + q.get("mobile"));
  }

  private JsonObject account(String id, String pwd) {
    JsonObject a = id == null ? null : accounts.get(id);
    return a != null && str(a, "password").equals(pwd) ? a : null;
  }

  /** The vehicle as answered: defaults, then its fields, with "now-N" times and "{server}" resolved. */
  private JsonObject shown(String imei) {
    JsonObject r = merge(defaults, entries.get(imei).getAsJsonObject("v"));
    long now = System.currentTimeMillis() / 1000;
    for (Map.Entry<String, JsonElement> f : new ArrayList<>(r.entrySet())) {
      if (!f.getValue().isJsonPrimitive() || !f.getValue().getAsJsonPrimitive().isString()) continue;
      String s = f.getValue().getAsString();
      if (s.matches("now(-\\d+)?")) r.addProperty(f.getKey(), String.valueOf(now - (s.length() > 3 ? Long.parseLong(s.substring(4)) : 0)));
      else if (s.contains("{server}")) r.addProperty(f.getKey(), s.replace("{server}", url()));
    }
    return r;
  }

  private List<Pt> track(JsonObject e) {
    List<Pt> t = new ArrayList<>();
    for (JsonElement el : e.has("track") ? e.getAsJsonArray("track") : new JsonArray()) {
      JsonArray a = el.getAsJsonArray();
      Pt p = new Pt();
      p.ts = LocalDate.now(zone).plusDays(a.get(0).getAsInt()).atTime(LocalTime.parse(a.get(1).getAsString())).atZone(zone).toEpochSecond();
      p.lat = a.get(2).getAsDouble();
      p.lng = a.get(3).getAsDouble();
      p.speed = a.get(4).getAsDouble();
      p.ign = a.get(5).getAsInt();
      p.addr = a.size() > 6 ? a.get(6).getAsString() : "";
      p.fuel = a.size() > 7 ? a.get(7) : null;
      t.add(p);
    }
    t.sort(Comparator.comparingLong(p -> p.ts));
    for (int i = 0; i < t.size(); i++) { // direction: of the move into this point, else of the move out of it
      Pt p = t.get(i), prev = i > 0 ? t.get(i - 1) : null, next = i + 1 < t.size() ? t.get(i + 1) : null;
      p.km = prev == null ? 0 : prev.km + km(prev, p);
      Pt from = prev != null && km(prev, p) > 0 ? prev : p, to = from == p ? next : p;
      double deg = to == null ? 0 : Math.toDegrees(Math.atan2((to.lng - from.lng) * Math.cos(Math.toRadians(from.lat)), to.lat - from.lat));
      p.dir = to == null || km(from, to) == 0 ? (prev != null ? prev.dir : "N") : DIRS[(int) Math.round((deg + 360) / 45) % 8];
    }
    return t;
  }

  private static double km(Pt a, Pt b) {
    double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
    double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
    return 6371 * 2 * Math.asin(Math.sqrt(h));
  }

  /**
   * [from, to] in epoch seconds, inclusive, from "yyyy-M-d", "yyyy-M-d HH:mm", "yyyy-M-d HH:mm:ss" or "d-M-yyyy": a date alone
   * spans its whole day and an end without seconds its whole minute; a null end means the start's day. Null if unreadable.
   */
  private long[] range(String from, String to) {
    Long a = when(from, false), b = when(to == null ? from : to, true);
    return a == null || b == null ? null : new long[]{a, b};
  }

  private Long when(String s, boolean end) {
    Matcher m = WHEN.matcher(s == null ? "" : s.trim());
    if (!m.matches()) return null;
    try {
      boolean ymd = m.group(1).length() == 4;
      LocalDate d = LocalDate.of(Integer.parseInt(m.group(ymd ? 1 : 3)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(ymd ? 3 : 1)));
      if (m.group(4) == null) return d.atStartOfDay(zone).toEpochSecond() + (end ? 86399 : 0);
      int sec = m.group(6) != null ? Integer.parseInt(m.group(6)) : end ? 59 : 0;
      return d.atTime(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), sec).atZone(zone).toEpochSecond();
    } catch (DateTimeException x) {
      return null;
    }
  }

  private LocalDate day(long ts) { return Instant.ofEpochSecond(ts).atZone(zone).toLocalDate(); }

  private String fmt(long ts, String pattern) { return Instant.ofEpochSecond(ts).atZone(zone).format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)); }

  /** A small solid square PNG, its colour taken from the name. */
  private static byte[] png(String name) {
    BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
    int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f);
    for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, rgb);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      ImageIO.write(img, "png", out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return out.toByteArray();
  }

  private static JsonObject merge(JsonObject base, JsonObject over) {
    JsonObject r = base.deepCopy();
    for (Map.Entry<String, JsonElement> f : over.entrySet()) r.add(f.getKey(), f.getValue().deepCopy());
    return r;
  }

  private static JsonObject obj(String... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
    return o;
  }

  private static JsonObject wrap(String key, JsonElement value) {
    JsonObject o = new JsonObject();
    o.add(key, value);
    return o;
  }

  private static JsonObject ok(String message) { return obj("apiResult", "success", "message", message); }

  private static JsonObject fail(String message) { return obj("apiResult", "failed", "message", message); }

  private static String num(double d, int places) { return String.format(Locale.US, "%." + places + "f", d); }

  private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

  private static double dbl(JsonObject o, String k, double dflt) { return o.has(k) ? o.get(k).getAsDouble() : dflt; }

  private static double col(JsonArray a, int i) { return a.size() > i ? a.get(i).getAsDouble() : 0; }

  private static boolean blank(String s) { return s == null || s.trim().isEmpty() || s.equals("null"); }

  private static String opt(String s) { return blank(s) ? "" : s.trim(); }

  private static boolean yes(String s) { return s != null && Arrays.asList("true", "1", "yes", "on").contains(s.trim().toLowerCase(Locale.US)); }

  private static String dec(String s) {
    try {
      return URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
