// Stands in for the outside attendance API server (https://api.attendance.example/API/V1/) that the
// app calls: seed data from seed.json, records in memory, HTTPS with the self-signed api.p12.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

public class ApiServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static ApiServer instance;
    private final String seed;
    private final Map<Long, String> tokens = new HashMap<>();
    private final Map<Long, JsonElement> devices = new HashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    private JsonObject data;
    private long lastDayId;

    private ApiServer(String seed) {
        this.seed = seed;
        reset();
    }

    public static synchronized ApiServer start() {
        if (instance != null)
            return instance;
        try {
            String dir = System.getProperty("apiserver.dir", "stubs/apiserver");
            ApiServer server = new ApiServer(new String(Files.readAllBytes(Paths.get(dir, "seed.json")), StandardCharsets.UTF_8));
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(Paths.get(dir, "api.p12").toFile())) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.attendance.example"), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", exchange -> {
                Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                byte[] answer = server.call(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestHeaders().getFirst("token"), body.hasNext() ? body.next() : "").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            });
            https.start();
            instance = server;
        } catch (Exception e) {
            throw new IllegalStateException("API server did not start", e);
        }
        return instance;
    }

    public synchronized void reset() {
        data = JsonParser.parseString(seed).getAsJsonObject();
        tokens.clear();
        devices.clear();
        records.clear();
    }

    public synchronized void setAppVersion(String appVersion, int appCodeVersion) {
        data.addProperty("appVersion", appVersion);
        data.addProperty("appCodeVersion", appCodeVersion);
    }

    public synchronized void setShift(String startTime, String endTime) {
        for (JsonElement company : data.getAsJsonArray("companies")) {
            JsonObject c = company.getAsJsonObject();
            for (JsonObject o : Arrays.asList(c.getAsJsonObject("shift"), c.getAsJsonObject("settings").getAsJsonObject("ATTENDANCE_CONFIG"))) {
                o.addProperty("startTime", startTime);
                o.addProperty("endTime", endTime);
            }
        }
    }

    public synchronized List<JsonObject> records(long userId) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject r : mine(userId))
            copies.add(r.deepCopy());
        return copies;
    }

    public synchronized String call(String method, String path, String token, String body) {
        JsonObject answer;
        try {
            answer = route(method, path, token, body);
        } catch (Exception e) {
            answer = answer(1001, "Bad request: " + e.getMessage());
        }
        return new Gson().toJson(answer);
    }

    private JsonObject route(String method, String path, String token, String body) {
        String[] seg = path.replaceAll("^/+|/+$", "").split("/+");
        if (seg.length < 3 || !"API".equals(seg[0]) || !"V1".equals(seg[1]))
            return answer(1001, "Unknown path.");
        String name = method.toUpperCase() + " " + seg[2];
        JsonObject form = name.startsWith("POST") ? JsonParser.parseString(body).getAsJsonObject() : null;
        if (name.equals("POST Login"))
            return login(form);
        if (!Arrays.asList("GET Daily-Data", "POST Day-Start", "POST Day-End", "GET Attendance-Report", "POST Submit-Leave").contains(name))
            return answer(1001, "Unknown path.");
        long userId = Long.parseLong(seg[name.equals("GET Daily-Data") ? 4 : 3]);
        if (token == null || !token.equals(tokens.get(userId)))
            return answer(2004, "Invalid token, please log in again.");
        JsonObject user = first(data.getAsJsonArray("users"), "userId", new JsonPrimitive(userId));
        switch (name) {
            case "GET Daily-Data":
                return daily(user, seg[3]);
            case "GET Attendance-Report":
                return report(userId, Integer.parseInt(seg[4]), Integer.parseInt(seg[5]));
            case "POST Day-Start":
                return dayStart(userId, form);
            case "POST Day-End":
                return dayEnd(user, form);
            default:
                return submitLeave(user, form);
        }
    }

    private JsonObject login(JsonObject form) {
        JsonObject user = first(data.getAsJsonArray("users"), "userName", form.get("userName"));
        if (user == null || !user.get("password").equals(form.get("password")))
            return answer(2003, "Invalid user name or password.");
        long userId = user.get("userId").getAsLong();
        devices.putIfAbsent(userId, form.get("IMEI"));
        JsonObject answer;
        if (!Objects.equals(devices.get(userId), form.get("IMEI"))) {
            answer = answer(1001, "This account is in use on another device.");
            answer.addProperty("isNewDevice", 100);
        } else {
            tokens.put(userId, UUID.randomUUID().toString());
            answer = answer(1002, "Login successful.");
            answer.add("user", userJson(user));
            answer.addProperty("token", tokens.get(userId));
            answer.addProperty("isNewDevice", 101);
        }
        return versions(answer);
    }

    private JsonObject daily(JsonObject user, String date) {
        long userId = user.get("userId").getAsLong();
        JsonObject company = company(user);
        JsonObject answer = answer(1002, "Success");
        int working = 0, leave = 0, absent = 0;
        Set<String> days = new HashSet<>();
        for (JsonObject r : mine(userId)) {
            String attDate = r.get("attDate").getAsString();
            if (!attDate.startsWith(date.substring(0, 8)) || attDate.compareTo(date) > 0)
                continue;
            days.add(attDate);
            if (r.get("dayStatus").getAsInt() == 3)
                leave++;
            else
                working++;
            if (attDate.equals(date))
                answer.add("attendance", r.deepCopy());
        }
        LocalDate day = LocalDate.parse(date);
        for (LocalDate d = day.withDayOfMonth(1); d.isBefore(day); d = d.plusDays(1))
            if (d.getDayOfWeek() != DayOfWeek.SUNDAY && !days.contains(d.toString()))
                absent++;
        JsonObject summary = new JsonObject();
        summary.addProperty("totalWorkingDays", working);
        summary.addProperty("totalLeaveDays", leave);
        summary.addProperty("totalAbsentDays", absent);
        JsonArray settings = new JsonArray();
        for (Map.Entry<String, JsonElement> e : company.getAsJsonObject("settings").entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("settingId", settings.size() + 1);
            s.add("companyCode", user.get("companyCode"));
            s.addProperty("settingName", e.getKey());
            s.addProperty("settingValue", e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            settings.add(s);
        }
        answer.add("user", userJson(user));
        answer.add("shift", company.get("shift").deepCopy());
        answer.add("summary", summary);
        answer.add("settings", settings);
        answer.add("LeaveTypes", company.get("leaveTypes").deepCopy());
        if (user.get("wfh").getAsBoolean()) {
            JsonObject wfh = new JsonObject();
            wfh.addProperty("allowDate", date);
            answer.add("wfh", wfh);
        }
        return versions(answer);
    }

    private JsonObject dayStart(long userId, JsonObject attendance) {
        if (first(mine(userId), "attDate", attendance.get("attDate")) != null)
            return answer(1001, "Attendance of " + attendance.get("attDate").getAsString() + " is already marked.");
        attendance.addProperty("userId", userId);
        attendance.addProperty("dayStatus", 1);
        return store("Day started.", attendance);
    }

    private JsonObject dayEnd(JsonObject user, JsonObject attendance) {
        JsonObject r = first(mine(user.get("userId").getAsLong()), "dayId", attendance.get("dayId"));
        if (r == null)
            return answer(1001, "No started day with this id.");
        for (String f : Arrays.asList("endTime", "endLatLon", "endAddress", "endRemarks", "beforeOutMin", "shiftStartTime", "shiftEndTime"))
            if (attendance.has(f))
                r.add(f, attendance.get(f));
        JsonObject shift = company(user).getAsJsonObject("shift");
        int worked = minutes(r.get("endTime")) - minutes(r.get("startTime"));
        int shiftLength = Math.floorMod(minutes(shift.get("endTime")) - minutes(shift.get("startTime")), 1440);
        r.addProperty("isCompleted", 100);
        r.addProperty("totalLoginTime", worked);
        r.addProperty("dayStatus", worked * 2 < shiftLength ? 2 : 1);
        return withAttendance("Day completed.", r);
    }

    private JsonObject report(long userId, int month, int year) {
        JsonArray attendances = new JsonArray();
        for (JsonObject r : mine(userId))
            if (r.get("attDate").getAsString().startsWith(String.format("%04d-%02d-", year, month)))
                attendances.add(r.deepCopy());
        JsonObject answer = answer(1002, "Success");
        answer.add("attendances", attendances);
        return answer;
    }

    private JsonObject submitLeave(JsonObject user, JsonObject form) {
        long userId = user.get("userId").getAsLong();
        boolean known = first(company(user).getAsJsonArray("leaveTypes"), "leaveTypeId", form.get("leaveTypeId")) != null;
        String date = form.get("date").getAsString();
        if (!known || first(mine(userId), "attDate", form.get("date")) != null)
            return answer(1001, known ? "Attendance of " + date + " is already marked." : "Unknown leave type.");
        JsonObject r = new JsonObject();
        r.addProperty("attDate", date);
        r.addProperty("userId", userId);
        r.add("companyCode", user.get("companyCode"));
        r.addProperty("dayType", "Leave");
        r.addProperty("dayStatus", 3);
        r.addProperty("isCompleted", 100);
        r.add("startTime", form.get("startTime"));
        r.addProperty("endTime", "00:00:00");
        r.add("startRemarks", form.get("remarks"));
        return store("Leave submitted.", r);
    }

    private List<JsonObject> mine(long userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : records)
            if (r.get("userId").getAsLong() == userId)
                list.add(r);
        list.sort(Comparator.comparing(r -> r.get("attDate").getAsString()));
        return list;
    }

    private static JsonObject first(Iterable<? extends JsonElement> list, String field, JsonElement value) {
        for (JsonElement e : list)
            if (e.getAsJsonObject().get(field).equals(value))
                return e.getAsJsonObject();
        return null;
    }

    private JsonObject company(JsonObject user) {
        return first(data.getAsJsonArray("companies"), "companyCode", user.get("companyCode"));
    }

    private JsonObject userJson(JsonObject user) {
        JsonObject u = new JsonObject();
        u.add("userId", user.get("userId"));
        u.add("userName", user.get("userName"));
        u.add("companyCode", user.get("companyCode"));
        u.addProperty("token", tokens.get(user.get("userId").getAsLong()));
        return u;
    }

    private JsonObject versions(JsonObject answer) {
        answer.add("appVersion", data.get("appVersion"));
        answer.add("appCodeVersion", data.get("appCodeVersion"));
        return answer;
    }

    private static int minutes(JsonElement time) {
        return LocalTime.parse(time.getAsString()).toSecondOfDay() / 60;
    }

    private JsonObject store(String message, JsonObject attendance) {
        attendance.addProperty("dayId", ++lastDayId);
        records.add(attendance);
        return withAttendance(message, attendance);
    }

    private static JsonObject withAttendance(String message, JsonObject attendance) {
        JsonObject answer = answer(1002, message);
        answer.add("attendance", attendance.deepCopy());
        return answer;
    }

    private static JsonObject answer(int code, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        return answer;
    }
}
