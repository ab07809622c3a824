package com.calvetor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend server, which can't be had (stubs/, see README).
 * A plain JDK HTTP server that answers every path the app calls through HttpClient, FileUploader
 * and FileDownloader with the JSON (or zip of JSON) shapes that the app's parsers read: field
 * names of the greenDAO entities, dates as epoch milliseconds, payloads without an envelope and
 * errors as a status code with {"message": ...}.
 * State is kept in memory, seeded from stubs/server/seed.json and changed by what is posted.
 * Log-in (api/base/account/login: companyCode, account, password) sets a session cookie; the
 * user's own paths answer 401 without one. Unknown ids are refused with 404.
 * Run: stubs/server/run.sh [port] (default 8090), or start(port) in-process from a test.
 */
public class StandInServer {

    private final HttpServer server;
    private final Map<String, Object> db;
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** data version (time of last change) per building for the building and equipment files */
    private final Map<String, Long> buildingVersions = new HashMap<>();
    private final Map<String, Long> equipmentVersions = new HashMap<>();
    private long faqVersion;
    private long ruleVersion;
    private final List<Route> routes = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StandInServer s = start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + s.getPort() + "/");
    }

    /** Starts on the port (0 = any free port) with the state of seed.json. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, seedFile());
    }

    private static File seedFile() {
        for (String p : new String[]{"stubs/server/seed.json", "seed.json", "../stubs/server/seed.json"}) {
            if (new File(p).isFile()) return new File(p);
        }
        throw new IllegalStateException("seed.json not found (run from the project root)");
    }

    @SuppressWarnings("unchecked")
    public StandInServer(int port, File seed) throws IOException {
        db = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        long now = System.currentTimeMillis();
        try {
            // the seed's day (seedDay) becomes today: every date moves by the same whole days
            shiftDates(db, dayStart(now) - dayStart(new SimpleDateFormat("yyyy-MM-dd").parse(str(db.get("seedDay"))).getTime()));
        } catch (java.text.ParseException e) {
            throw new IOException("seedDay: " + e.getMessage());
        }
        for (Map<String, Object> b : list("buildings")) {
            buildingVersions.put(str(b.get("buildingId")), now);
            equipmentVersions.put(str(b.get("buildingId")), now);
        }
        for (Map.Entry<String, Object> o : map(db.getOrDefault("objects", new HashMap<>())).entrySet()) {
            objects.put(o.getKey(), str(o.getValue()).getBytes(StandardCharsets.UTF_8));
        }
        faqVersion = now;
        ruleVersion = now;
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------------ routes

    private void routes() {
        // session
        route("POST", "api/base/account/login", r -> {
            String code = r.need("companyCode"), account = r.need("account"), password = r.need("password");
            Map<String, Object> c = map(db.get("company"));
            Map<String, Object> u = find("users", "account", account);
            if (!code.equals(str(c.get("companyCode"))) || u == null || !password.equals(str(u.get("password")))) {
                return error(401, "公司编码、账号或密码错误");
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, u);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("user", user(u));
            for (String k : new String[]{"ewinCompanyCode", "companyId", "tenantId", "organizationNo", "modules",
                    "buildingLabel", "buildingAlias", "apartmentLabel", "apartmentAlias", "floorLabel", "floorAlias",
                    "locationLabel", "locationAlias"}) {
                out.put(k, c.get(k));
            }
            out.put("accountId", u.get("accountId"));
            out.put("userType", u.get("userType"));
            out.put("userRole", u.get("userRole"));
            out.put("menus", db.get("menus"));
            Resp resp = json(200, out);
            resp.cookie = "EWINSESSION=" + token + "; Path=/";
            return resp;
        });
        route("POST", "api/base/account/logout", r -> {
            r.user();
            sessions.remove(r.token);
            for (Map<String, Object> d : list("devices")) {
                if (d.get("userId").equals(r.user.get("uniqueId"))) d.put("isLogin", 0L);
            }
            return json(200, "");
        });
        route("PUT", "api/base/account/password", r -> {
            r.user();
            if (!r.need("oldPwd").equals(str(r.user.get("password")))) return error(401, "原密码错误");
            String pwd = r.need("newPwd");
            if (pwd.length() < 6) return error(400, "新密码至少6位");
            r.user.put("password", pwd);
            return json(200, "");
        });
        route("PUT", "api/base/user", r -> {
            r.user();
            String icon = r.need("headIcon");
            if (!objects.containsKey(key(icon))) return error(400, "头像文件不存在:" + icon);
            r.user.put("headIcon", icon);
            return json(200, user(r.user));
        });
        route("POST", "api/mix/device", r -> {
            r.user();
            Map<String, Object> d = new LinkedHashMap<>(r.params);
            d.put("userId", r.user.get("uniqueId"));
            d.put("time", System.currentTimeMillis());
            list("devices").removeIf(o -> o.get("userId").equals(r.user.get("uniqueId")) && str(o.get("deviceId")).equals(r.get("deviceId")));
            list("devices").add(d);
            return json(200, "");
        });
        // settings: the newest published app version (seed "appVersion"), opinions sent from the about screen
        route("GET", "api/mix/version", r -> {
            Object v = db.get("appVersion");
            return v == null ? error(404, "没有发布的版本") : json(200, v);
        });
        route("POST", "api/mix/opinion", r -> {
            r.user();
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("userId", r.user.get("uniqueId"));
            o.put("content", r.need("content"));
            o.put("time", System.currentTimeMillis());
            list("opinions").add(o);
            return json(200, "");
        });
        // data download: building, equipment, faq and rule files
        route("GET", "api/base/building/zip", r -> json(200, changedBuildings(r, buildingVersions, "building")));
        route("GET", "api/equipment/zip", r -> json(200, changedBuildings(r, equipmentVersions, "equipment")));
        route("GET", "files/(building|equipment)/([^/]+)_(\\d+)\\.zip", r -> {
            String buildingId = r.group(2);
            Map<String, Object> b = find("buildings", "buildingId", buildingId);
            if (b == null) return error(404, "楼盘不存在:" + buildingId);
            return zip(r.group(1) + "_" + buildingId + ".json",
                    "building".equals(r.group(1)) ? buildingTree(b)
                            : where("equipments", "buildingId", buildingId).stream().map(this::equipment).collect(java.util.stream.Collectors.toList()));
        });
        route("GET", "api/equipment/zip/faq", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            if (faqVersion > r.getLong("startTime", 0)) {
                out.put("zipResult", zipResult(r, r.getLong("startTime", 0), faqVersion, "files/faq/faq_" + faqVersion + ".zip", db.get("faqs")));
            }
            out.put("checkFaqIds", db.get("checkedFaqIds"));
            return json(200, out);
        });
        route("GET", "files/faq/faq_(\\d+)\\.zip", r -> zip("equipment_faq.json", db.get("faqs")));
        route("GET", "api/rule/zip", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            if (ruleVersion > r.getLong("startTime", 0)) {
                out.put("zipResult", zipResult(r, r.getLong("startTime", 0), ruleVersion, "files/rule/rule_" + ruleVersion + ".zip", db.get("rules")));
            }
            out.put("mrEquipmentTypeRels", db.get("ruleEquipmentTypeRels"));
            out.put("mrLocationRels", db.get("ruleLocationRels"));
            out.put("symbols", db.get("symbols"));
            return json(200, out);
        });
        route("GET", "files/rule/rule_(\\d+)\\.zip", r -> zip("equipment_rule.json", db.get("rules")));
        // equipment
        route("GET", "api/equipment/type/(\\d+)", r -> json(200, r.need("equipmentTypes", "equipmentTypeId", r.longGroup(1))));
        route("GET", "api/equipment/equipment/([^/]+)", r -> json(200, equipment(r.need("equipments", "equipmentId", r.group(1)))));
        route("GET", "api/equipment/rule", r -> {
            Object typeId = r.need("equipmentTypes", "equipmentTypeId", r.needLong("equipmentTypeId")).get("equipmentTypeId");
            long maintenanceTypeId = r.needLong("maintenanceTypeId");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> rule : where("equipmentRules", "equipmentTypeId", typeId)) {
                if (((Number) rule.get("maintenanceTypeId")).longValue() == maintenanceTypeId) out.add(rule);
            }
            return json(200, out);
        });
        route("POST", "api/equipment/qrcode", r -> {
            Map<String, Object> q = r.need("qrcodes", "qrcodeId", r.need("qrcodeId"));
            if (q.get("locationId") == null) return error(404, "二维码未绑定位置:" + q.get("qrcodeId"));
            Map<String, Object> location = find("locations", "locationId", q.get("locationId"));
            Map<String, Object> floor = find("floors", "floorId", location.get("floorId"));
            Map<String, Object> apartment = find("apartments", "apartmentId", floor.get("apartmentId"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("building", find("buildings", "buildingId", apartment.get("buildingId")));
            out.put("apartment", apartment);
            out.put("floor", floor);
            out.put("location", location);
            List<Object> equipments = new ArrayList<>();
            for (Map<String, Object> e : where("equipments", "qrcodeId", q.get("qrcodeId"))) equipments.add(equipment(e));
            out.put("equipments", equipments);
            return json(200, out);
        });
        route("PUT", "api/equipment/qrcode/replace", r -> {
            r.user();
            Map<String, Object> old = r.need("qrcodes", "qrcodeId", r.need("oldQrcodeId"));
            Map<String, Object> neu = find("qrcodes", "qrcodeId", r.need("newQrcodeId"));
            if (neu == null) return error(412, "二维码无效:" + r.get("newQrcodeId"));
            if (neu.get("locationId") != null) return error(406, "二维码已被使用:" + r.get("newQrcodeId"));
            neu.put("locationId", old.get("locationId"));
            old.put("locationId", null);
            for (Map<String, Object> e : where("equipments", "qrcodeId", old.get("qrcodeId"))) {
                e.put("qrcodeId", neu.get("qrcodeId"));
                equipmentVersions.put(str(e.get("buildingId")), System.currentTimeMillis());
            }
            return json(200, "");
        });
        route("POST", "api/base/location/coordinate", r -> {
            r.user();
            Map<String, Object> location = r.need("locations", "locationId", r.needLong("locationId"));
            String coordinate = r.need("coordinate");
            if (!coordinate.matches("-?[\\d.]+,-?[\\d.]+")) return error(400, "坐标格式错误:" + coordinate);
            location.put("coordinate", coordinate);
            Map<String, Object> floor = find("floors", "floorId", location.get("floorId"));
            Map<String, Object> apartment = find("apartments", "apartmentId", floor.get("apartmentId"));
            buildingVersions.put(str(apartment.get("buildingId")), System.currentTimeMillis());
            return json(200, "");
        });
        // equipment info-get: equipment bound to a QR code (SyncTask), edited equipment (SaveEquipmentTask),
        // templates of a building, malfunction reports of a location (paged)
        route("POST", "api/equipment/equipment", r -> {
            r.user();
            long locationId = r.needLong("locationId");
            Map<String, Object> location = r.need("locations", "locationId", locationId);
            r.need("equipmentTypes", "equipmentTypeId", r.needLong("equipmentTypeId"));
            String name = r.need("equipmentName");
            String qrcodeId = r.get("qrcodeId");
            if (qrcodeId != null && !qrcodeId.isEmpty()) {
                Map<String, Object> q = find("qrcodes", "qrcodeId", qrcodeId);
                if (q == null) return error(412, "二维码无效:" + qrcodeId);
                if (q.get("locationId") != null && !same(q.get("locationId"), locationId)) return error(406, "二维码已被使用:" + qrcodeId);
                q.put("locationId", locationId);
            }
            Map<String, Object> e = find("equipments", "equipmentId", r.need("equipmentId"));
            if (e == null) {
                e = new LinkedHashMap<>();
                e.put("equipmentId", r.get("equipmentId"));
                e.put("createTime", System.currentTimeMillis());
                list("equipments").add(e);
            }
            Map<String, Object> floor = find("floors", "floorId", location.get("floorId"));
            Map<String, Object> apartment = find("apartments", "apartmentId", floor.get("apartmentId"));
            e.put("equipmentName", name);
            e.put("equipmentTypeId", r.needLong("equipmentTypeId"));
            e.put("ownCode", r.get("ownCode"));
            e.put("status", 0);
            e.put("buildingId", apartment.get("buildingId"));
            e.put("apartmentId", apartment.get("apartmentId"));
            e.put("floorId", floor.get("floorId"));
            e.put("locationId", locationId);
            e.put("qrcodeId", qrcodeId == null || qrcodeId.isEmpty() ? null : qrcodeId);
            equipmentVersions.put(str(apartment.get("buildingId")), System.currentTimeMillis());
            return json(200, "");
        });
        route("PUT", "api/equipment/equipment", r -> {
            r.user();
            Map<String, Object> e = r.need("equipments", "equipmentId", r.need("equipmentId"));
            e.put("equipmentName", r.need("equipmentName"));
            for (String k : new String[]{"ownCode", "factoryCode", "model", "factoryName"}) {
                if (r.get(k) != null) e.put(k, r.get(k).isEmpty() ? null : r.get(k));
            }
            for (String k : new String[]{"durableYears", "propertyType", "produceDate", "installDate", "buyDate"}) {
                if (r.get(k) != null && !r.get(k).isEmpty()) e.put(k, r.needLong(k));
            }
            equipmentVersions.put(str(e.get("buildingId")), System.currentTimeMillis());
            return json(200, "");
        });
        route("GET", "api/equipment/template", r -> json(200, where("equipmentTemplates", "buildingId", r.need("buildingId"))));
        route("GET", "api/trouble/report", r -> {
            r.user();
            List<Map<String, Object>> reports = where("troubleReports", "locationId", r.needLong("locationId"));
            long page = r.getLong("pageIndex", 1), size = r.getLong("pageSize", 10);
            List<Object> out = new ArrayList<>();
            for (long i = (page - 1) * size; i >= 0 && i < Math.min(reports.size(), page * size); i++) out.add(report(reports.get((int) i)));
            return json(200, out);
        });
        // index counts
        route("GET", "api/mix/index/unread/inspection", r -> unread(r, "inspectionMissions", "inspectionTime"));
        route("GET", "api/mix/index/unread/detection", r -> unread(r, "detectionMissions", "detectionTime"));
        route("POST", "api/mix/index/unread/notice", r -> {
            long since = r.getLong("noticeTime", 0);
            long count = list("notices").stream().filter(n -> ((Number) n.get("createTime")).longValue() > since).count();
            return json(200, Map.of("unreadCount", count));
        });
        // inspection
        route("DELETE", "api/inspection/mission/(\\d+)", r -> {
            r.user();
            Map<String, Object> m = r.need("inspectionMissions", "inspectionMissionId", r.longGroup(1));
            list("inspectionMissions").remove(m);
            list("inspectionLoops").removeIf(l -> l.get("inspectionMissionId").equals(m.get("inspectionMissionId")));
            return json(200, "");
        });
        route("GET", "api/inspection/mission", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : mine(r, "inspectionMissions", "executorIds")) out.add(inspectionMission(m));
            return json(200, out);
        });
        route("GET", "api/inspection/mission/multi/(\\d+)", r -> {
            Map<String, Object> m = r.need("inspectionMissions", "inspectionMissionId", r.longGroup(1));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("mission", inspectionMission(m));
            out.put("line", inspectionLineOut(find("inspectionLines", "inspectionLineId", m.get("inspectionLineId"))));
            List<Object> loops = new ArrayList<>();
            for (Map<String, Object> l : where("inspectionLoops", "inspectionMissionId", m.get("inspectionMissionId"))) loops.add(loop(l));
            out.put("records", loops);
            out.put("observers", new ArrayList<>());
            out.values().removeIf(v -> v == null);
            return json(200, out);
        });
        route("GET", "api/inspection/record/([^/]+)", r -> json(200, loop(r.need("inspectionLoops", "uniqueTag", r.group(1)))));
        // meters
        route("POST", "api/mix/meter/recorded", r -> {
            String month = new SimpleDateFormat("yyyyMM").format(new Date());
            List<Object> out = new ArrayList<>();
            for (String buildingId : r.need("buildingIds").split(",")) {
                r.need("buildings", "buildingId", buildingId);
                List<Object> stats = new ArrayList<>();
                for (Map<String, Object> type : list("equipmentTypes")) {
                    if (!str(type.get("ownCode")).endsWith("_Meter")) continue;
                    int total = 0, recorded = 0;
                    for (Map<String, Object> e : where("equipments", "buildingId", buildingId)) {
                        if (!e.get("equipmentTypeId").equals(type.get("equipmentTypeId"))) continue;
                        total++;
                        boolean done = list("meterRecords").stream().anyMatch(m -> m.get("equipmentId").equals(e.get("equipmentId"))
                                && month.equals(new SimpleDateFormat("yyyyMM").format(new Date(((Number) m.get("createTime")).longValue()))));
                        if (done) recorded++;
                    }
                    if (total > 0) stats.add(Map.of("equipmentType", type, "total", total, "recordedAmount", recorded));
                }
                out.add(Map.of("buildingId", buildingId, "meterStatistics", stats));
            }
            return json(200, out);
        });
        route("POST", "api/mix/meter/record/personal", r -> {
            r.user();
            String ownCode = r.need("equipmentTypeOwnCode");
            long before = r.getLong("createTime", Long.MAX_VALUE);
            int pageSize = (int) r.getLong("pageSize", 20);
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> m : where("meterRecords", "userId", r.user.get("uniqueId"))) {
                Map<String, Object> e = find("equipments", "equipmentId", m.get("equipmentId"));
                Map<String, Object> type = find("equipmentTypes", "equipmentTypeId", e.get("equipmentTypeId"));
                if (ownCode.equals(type.get("ownCode")) && ((Number) m.get("createTime")).longValue() < before) records.add(meterRecord(m));
            }
            records.sort((a, b) -> Long.compare(((Number) b.get("createTime")).longValue(), ((Number) a.get("createTime")).longValue()));
            return json(200, records.subList(0, Math.min(pageSize, records.size())));
        });
        route("POST", "api/mix/meter/record/latest", r -> {
            Map<String, Object> e = r.need("equipments", "equipmentId", r.need("equipmentId"));
            Map<String, Object> latest = null;
            for (Map<String, Object> m : where("meterRecords", "equipmentId", e.get("equipmentId"))) {
                if (latest == null || ((Number) m.get("createTime")).longValue() > ((Number) latest.get("createTime")).longValue()) latest = m;
            }
            return json(200, latest == null ? "" : meterRecord(latest));
        });
        // a new meter reading by the logged-in user (the meter must exist)
        route("POST", "api/mix/meter/record", r -> {
            r.user();
            Map<String, Object> e = r.need("equipments", "equipmentId", r.need("equipmentId"));
            long id = 1;
            for (Map<String, Object> m : list("meterRecords")) id = Math.max(id, ((Number) m.get("meterRecordId")).longValue() + 1);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("meterRecordId", id);
            record.put("equipmentId", e.get("equipmentId"));
            record.put("userId", r.user.get("uniqueId"));
            record.put("reading", Double.parseDouble(r.need("reading")));
            for (String k : new String[]{"usedAmount", "price", "payment", "rate"}) {
                if (r.get(k) != null && !r.get(k).isEmpty()) record.put(k, Double.parseDouble(r.get(k)));
            }
            record.put("readingMonth", r.get("readingMonth") != null ? r.get("readingMonth") : new SimpleDateFormat("yyyyMM").format(new Date()));
            if (r.get("note") != null) record.put("note", r.get("note"));
            record.put("createTime", System.currentTimeMillis());
            list("meterRecords").add(record);
            return json(200, meterRecord(record));
        });
        // maintenance missions of the user: detection (maintenanceTypeId 2) and upkeep (3), by missionStatus
        route("GET", "api/maintenance/mission", r -> {
            String status = r.get("status");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : mine(r, r.needLong("maintenanceTypeId") == 2 ? "detectionMissions" : "upkeepMissions", "executorIds")) {
                if (status == null || List.of(status.split(",")).contains(str(m.get("missionStatus")))) out.add(maintenanceMission(m));
            }
            return json(200, out);
        });
        route("GET", "api/maintenance/mission/(\\d+)", r -> {
            r.user();
            Map<String, Object> m = find("detectionMissions", "missionId", r.longGroup(1));
            return json(200, Map.of("mission", maintenanceMission(m != null ? m : r.need("upkeepMissions", "missionId", r.longGroup(1)))));
        });
        // maintenance (upkeep / detection) records (SubmitMaintenanceRecordTask); the equipment must exist
        route("POST", "api/maintenance/record", r -> {
            r.user();
            r.need("equipments", "equipmentId", r.need("equipmentId"));
            Map<String, Object> record = new LinkedHashMap<>();
            for (String k : new String[]{"missionId", "maintenanceTypeId", "statusTypeId", "maintenanceTime"}) record.put(k, r.needLong(k));
            for (String k : new String[]{"equipmentId", "uniqueTag"}) record.put(k, r.need(k));
            for (String k : new String[]{"note", "missionCycle", "longitude", "latitude", "fields", "pictureCount"}) record.put(k, r.get(k));
            record.put("pictures", pictures(r));
            record.put("uniqueId", r.user.get("uniqueId"));
            list("maintenanceRecords").removeIf(o -> o.get("uniqueTag").equals(record.get("uniqueTag")));
            record.put("recordSequence", "BY" + (list("maintenanceRecords").size() + 1));
            list("maintenanceRecords").add(record);
            return json(200, Map.of("recordSequence", record.get("recordSequence")));
        });
        // a new malfunction report (SubmitMalfunctionReportTask); the location must exist
        route("POST", "api/trouble/report", r -> {
            r.user();
            r.need("locations", "locationId", r.needLong("locationId"));
            long id = 1;
            for (Map<String, Object> t : list("troubleReports")) id = Math.max(id, ((Number) t.get("troubleId")).longValue() + 1);
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("troubleId", id);
            report.put("troubleSequence", "BZ" + id);
            report.put("locationId", r.needLong("locationId"));
            report.put("equipmentId", r.get("equipmentId") == null || r.get("equipmentId").isEmpty() ? null : r.need("equipments", "equipmentId", r.get("equipmentId")).get("equipmentId"));
            report.put("qrcodeId", r.get("qrcodeId"));
            report.put("note", r.get("note"));
            report.put("troubleStatus", 0L);
            report.put("channel", r.getLong("channel", 0));
            report.put("reporterId", r.user.get("uniqueId"));
            report.put("reportTime", r.getLong("reportTime", System.currentTimeMillis()));
            report.put("uniqueTag", r.get("uniqueTag"));
            report.put("pictures", pictures(r));
            list("troubleReports").add(report);
            return json(200, report(report));
        });
        // materials
        route("POST", "api/mix/material/stockout/receive/confirm", r -> confirm(r, "materialStockOuts", "stockOutId"));
        route("POST", "api/mix/material/return/receive/confirm", r -> confirm(r, "materialReturns", "returnId"));
        // one bill as MaterialBillJsonParser.parseBill reads it, by its own id or its material relation id
        route("GET", "api/mix/material/bill", r -> {
            r.user();
            Map<String, Object> out = new LinkedHashMap<>();
            Map<String, Object> stockOut = r.get("stockOutId") != null ? r.need("materialStockOuts", "stockOutId", r.needLong("stockOutId"))
                    : r.get("materialRelationId") != null ? find("materialStockOuts", "materialRelationId", r.needLong("materialRelationId")) : null;
            Map<String, Object> giveBack = r.get("returnId") != null ? r.need("materialReturns", "returnId", r.needLong("returnId"))
                    : r.get("materialRelationId") != null ? find("materialReturns", "materialRelationId", r.needLong("materialRelationId")) : null;
            if (stockOut == null && giveBack == null) return error(404, "单据不存在");
            if (stockOut != null) {
                Map<String, Object> bill = new LinkedHashMap<>(stockOut);
                bill.remove("pictures");
                bill.put("stockOutStatus", bill.get("status"));
                out.put("materialStockOut", bill);
            }
            if (giveBack != null) {
                Map<String, Object> bill = new LinkedHashMap<>(giveBack);
                bill.remove("pictures");
                // 1 waiting, 2 confirmed
                bill.put("returnStatus", ((Number) bill.get("status")).intValue() == 1 ? 2 : 1);
                out.put("materialReturn", bill);
            }
            return json(200, out);
        });
        // malfunctions (troubles): reports keyed by troubleId, missions by the report's troubleId
        route("POST", "api/trouble/mission", r -> {
            r.user();
            Map<String, Object> report = r.need("troubleReports", "troubleId", r.needLong("troubleId"));
            String executorIds = r.need("executorIds");
            for (String id : executorIds.split(",")) r.need("users", "uniqueId", Long.parseLong(id.trim()));
            return assign(r, report, executorIds, 0);
        });
        route("POST", "api/trouble/mission/accept/(\\d+)", r -> {
            r.user();
            return assign(r, r.need("troubleReports", "troubleId", r.longGroup(1)), str(r.user.get("uniqueId")), 1);
        });
        route("PUT", "api/trouble/mission/reject/(\\d+)", r -> {
            r.user();
            Map<String, Object> m = r.need("troubleMissions", "troubleId", r.longGroup(1));
            List<String> executors = new ArrayList<>(List.of(str(m.get("executorIds")).split(",")));
            if (!executors.remove(str(r.user.get("uniqueId")))) return error(400, "不是该报障的处理人");
            m.put("executorIds", String.join(",", executors));
            m.put("rejectReason", r.get("rejectReason"));
            if (executors.isEmpty()) {
                list("troubleMissions").remove(m);
                find("troubleReports", "troubleId", m.get("troubleId")).put("troubleStatus", 0L);
            }
            return json(200, "");
        });
        route("PUT", "api/trouble/mission/cancel/(\\d+)", r -> {
            r.user();
            Map<String, Object> m = r.need("troubleMissions", "troubleId", r.longGroup(1));
            list("troubleMissions").remove(m);
            find("troubleReports", "troubleId", m.get("troubleId")).put("troubleStatus", 0L);
            return json(200, "");
        });
        route("PUT", "api/trouble/report/cancel/(\\d+)", r -> {
            r.user();
            Map<String, Object> report = r.need("troubleReports", "troubleId", r.longGroup(1));
            if (((Number) report.get("troubleStatus")).intValue() != 0) return error(409, "报障已分配或已取消");
            report.put("troubleStatus", 3L);
            report.put("cancelNote", r.get("cancelNote"));
            return json(200, "");
        });
        route("POST", "api/trouble/userTroubleSubscription", r -> {
            r.user();
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("userId", r.user.get("uniqueId"));
            s.put("buildingIds", ids(r, "buildingIds", "buildings", "buildingId", false));
            s.put("apartmentIds", ids(r, "apartmentIds", "apartments", "apartmentId", true));
            s.put("systemTypeIds", ids(r, "systemTypeIds", "systemTypes", "systemTypeId", true));
            list("subscriptions").removeIf(o -> o.get("userId").equals(r.user.get("uniqueId")));
            list("subscriptions").add(s);
            return json(200, "");
        });
        route("GET", "api/trouble/userTroubleSubscription/personal", r -> {
            r.user();
            Map<String, Object> s = find("subscriptions", "userId", r.user.get("uniqueId"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("buildings", objectsOf(s, "buildingIds", "buildings", "buildingId"));
            out.put("apartments", objectsOf(s, "apartmentIds", "apartments", "apartmentId"));
            out.put("systemTypes", objectsOf(s, "systemTypeIds", "systemTypes", "systemTypeId"));
            return json(200, out);
        });
        // malfunction lists by status ("0" or "2,1,5,4"), newest first, and one report's detail (MalfunctionApi)
        route("GET", "api/trouble/report/status", r -> {
            r.user();
            List<String> statuses = List.of(r.need("troubleStatus").split(","));
            List<Map<String, Object>> reports = new ArrayList<>();
            for (Map<String, Object> t : list("troubleReports")) if (statuses.contains(str(t.get("troubleStatus")))) reports.add(t);
            reports.sort((a, b) -> Long.compare(((Number) b.get("reportTime")).longValue(), ((Number) a.get("reportTime")).longValue()));
            long page = r.getLong("pageIndex", 1), size = r.getLong("pageSize", 10);
            List<Object> out = new ArrayList<>();
            for (long i = (page - 1) * size; i >= 0 && i < Math.min(reports.size(), page * size); i++) out.add(report(reports.get((int) i)));
            return json(200, out);
        });
        route("GET", "api/trouble/report/(\\d+)", r -> {
            r.user();
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("trouble", report(r.need("troubleReports", "troubleId", r.longGroup(1))));
            // each repair record names its report (the app takes the record's troubleId from it)
            List<Object> records = new ArrayList<>();
            for (Map<String, Object> record : where("troubleRecords", "troubleId", r.longGroup(1))) {
                Map<String, Object> withTrouble = new LinkedHashMap<>(record);
                withTrouble.put("trouble", out.get("trouble"));
                records.add(withTrouble);
            }
            out.put("records", records);
            out.put("observers", new ArrayList<>());
            out.put("materialRelationIds", new ArrayList<>());
            return json(200, out);
        });
        // a repair record confirmed (report done, 2) or refused (back to repair, 1) by the reporter (MalfunctionRecordUtil)
        route("PUT", "api/trouble/record/(confirm|reject)/(\\d+)", r -> {
            r.user();
            Map<String, Object> report = r.need("troubleReports", "troubleId", r.needLong("troubleId"));
            boolean confirm = r.group(1).equals("confirm");
            if (confirm && (r.get("confirmNote") == null || r.get("confirmNote").isEmpty())) return error(400, "缺少确认意见");
            Map<String, Object> record = find("troubleRecords", "recordId", r.longGroup(2));
            if (record == null) {
                record = new LinkedHashMap<>();
                record.put("recordId", r.longGroup(2));
                record.put("troubleId", report.get("troubleId"));
                list("troubleRecords").add(record);
            }
            record.put("confirmStatus", confirm ? 1L : 2L);
            for (Map<String, Object> relation : where("troubleConfirmRelations", "troubleId", report.get("troubleId"))) {
                if (same(relation.get("confirmorId"), r.user.get("uniqueId"))) relation.put("confirmStatus", confirm ? 1L : 2L);
            }
            record.put("confirmNote", r.get("confirmNote"));
            report.put("troubleStatus", confirm ? 2L : 1L);
            return json(200, Map.of("record_info", record));
        });
        route("GET", "api/base/dict/maintenanceType", r -> json(200, db.get("maintenanceTypes")));
        // users of each building (every user of the company works in each), system and subsystem types
        route("GET", "api/base/building/user", r -> {
            r.user();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : list("buildings")) {
                List<Object> users = new ArrayList<>();
                Map<String, Object> c = map(db.get("company"));
                for (Map<String, Object> u : list("users")) {
                    Map<String, Object> bu = user(u);
                    bu.put("organization", Map.of("organizationNo", c.get("organizationNo"), "organizationName", c.get("companyName")));
                    users.add(bu);
                }
                out.add(Map.of("buildingId", b.get("buildingId"), "users", users));
            }
            return json(200, out);
        });
        route("GET", "api/equipment/systemType", r -> json(200, list("systemTypes")));
        route("GET", "api/equipment/subSystemType", r -> json(200, list("subSystemTypes")));
        route("GET", "api/equipment/type", r -> json(200, list("equipmentTypes")));
        route("GET", "api/inspection/line/(\\d+)", r -> json(200, inspectionLineOut(r.need("inspectionLines", "inspectionLineId", r.longGroup(1)))));
        route("GET", "api/keepwatch/line/(\\d+)", r -> json(200, r.need("patrolLines", "patrolLineId", r.longGroup(1))));
        // keep-watch missions of the user, with their line
        route("GET", "api/keepwatch/mission", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : mine(r, "keepWatchMissions", "executorsId")) out.add(keepWatchMission(m));
            return json(200, out);
        });
        route("GET", "api/keepwatch/mission/(\\d+)", r -> {
            r.user();
            return json(200, keepWatchMission(r.need("keepWatchMissions", "keepWatchMissionId", r.longGroup(1))));
        });
        // keep watch: a new or changed line (PatrolLineApi) with its locations, records (SaveKeepWatchRecordTask)
        route("POST", "api/keepwatch/line", r -> {
            r.user();
            r.need("buildings", "buildingId", r.need("buildingId"));
            Map<String, Object> line = new LinkedHashMap<>();
            long id = 1;
            for (Map<String, Object> l : list("patrolLines")) id = Math.max(id, ((Number) l.get("patrolLineId")).longValue() + 1);
            line.put("patrolLineId", id);
            line.put("creatorId", r.user.get("uniqueId"));
            line.put("createTime", System.currentTimeMillis());
            line.put("buildingId", r.get("buildingId"));
            patrolLine(r, line);
            list("patrolLines").add(line);
            return json(200, line);
        });
        route("PUT", "api/keepwatch/line", r -> {
            r.user();
            return json(200, patrolLine(r, r.need("patrolLines", "patrolLineId", r.needLong("patrolLineId"))));
        });
        // inspection lines (InspectionLineUtil) with their locations, records (PostInspectionRecordTask)
        route("POST", "api/inspection/line", r -> {
            r.user();
            r.need("buildings", "buildingId", r.need("buildingId"));
            Map<String, Object> line = new LinkedHashMap<>();
            long id = 1;
            for (Map<String, Object> l : list("inspectionLines")) id = Math.max(id, ((Number) l.get("inspectionLineId")).longValue() + 1);
            line.put("inspectionLineId", id);
            line.put("creatorId", r.user.get("uniqueId"));
            line.put("createTime", System.currentTimeMillis());
            line.put("buildingId", r.get("buildingId"));
            inspectionLine(r, line);
            list("inspectionLines").add(line);
            return json(200, line);
        });
        route("PUT", "api/inspection/line", r -> {
            r.user();
            return json(200, inspectionLine(r, r.need("inspectionLines", "inspectionLineId", r.needLong("inspectionLineId"))));
        });
        route("POST", "api/inspection/record", r -> {
            r.user();
            long missionId = r.needLong("inspectionMissionId");
            if (missionId > 0) r.need("inspectionMissions", "inspectionMissionId", missionId);
            if (r.get("locationId") != null) r.need("locations", "locationId", r.needLong("locationId"));
            if (r.get("equipmentId") != null) r.need("equipments", "equipmentId", r.need("equipmentId"));
            if (r.get("locationId") == null && r.get("equipmentId") == null) throw new Refused(400, "缺少位置或设备");
            Map<String, Object> record = new LinkedHashMap<>();
            for (String k : new String[]{"inspectionMissionId", "inspectionLineId", "type", "executorId", "resultCode", "executeTime"}) {
                record.put(k, r.needLong(k));
            }
            for (String k : new String[]{"uniqueTag", "detailUniqueTag"}) record.put(k, r.need(k));
            for (String k : new String[]{"locationId", "equipmentId", "note", "fieldStatus", "longitude", "latitude", "troubleIds", "fields", "pictureCount"}) record.put(k, r.get(k));
            record.put("pictures", pictures(r));
            list("inspectionRecords").removeIf(o -> o.get("detailUniqueTag").equals(record.get("detailUniqueTag")));
            list("inspectionRecords").add(record);
            return json(200, "");
        });
        route("GET", "api/inspection/record/detail/([^/]+)", r -> json(200, r.need("inspectionRecords", "detailUniqueTag", r.group(1))));
        route("POST", "api/keepwatch/record", r -> {
            r.user();
            r.need("locations", "locationId", r.needLong("locationId"));
            long missionId = r.needLong("keepWatchMissionId");
            if (missionId > 0) r.need("keepWatchMissions", "keepWatchMissionId", missionId);
            Map<String, Object> record = new LinkedHashMap<>();
            for (String k : new String[]{"keepWatchMissionId", "patrolLineId", "locationId", "executorId", "resultCode", "executeTime"}) {
                record.put(k, r.needLong(k));
            }
            for (String k : new String[]{"uniqueTag", "detailUniqueTag"}) record.put(k, r.need(k));
            for (String k : new String[]{"note", "longitude", "latitude", "troubleIds", "pictureCount"}) record.put(k, r.get(k));
            record.put("pictures", pictures(r));
            list("keepWatchRecords").removeIf(o -> o.get("detailUniqueTag").equals(record.get("detailUniqueTag")));
            list("keepWatchRecords").add(record);
            return json(200, "");
        });
        route("GET", "api/keepwatch/record/([^/]+)", r -> json(200, r.need("keepWatchRecords", "detailUniqueTag", r.group(1))));
        // reminders: the newest of each type with the counts, and one type's list
        route("GET", "api/remind", r -> {
            r.user();
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<Long, String> type : REMINDER_KEYS.entrySet()) {
                List<Map<String, Object>> mine = reminders(r, type.getKey(), null);
                if (mine.isEmpty()) continue;
                out.put(type.getValue(), mine.get(0));
                out.put(type.getValue() + "Count", mine.size());
            }
            return json(200, out);
        });
        route("GET", "api/remind/list", r -> {
            r.user();
            long type = r.needLong("type");
            if (!REMINDER_KEYS.containsKey(type)) return error(400, "提醒类型错误:" + type);
            List<Map<String, Object>> mine = reminders(r, type, r.get("relationId"));
            // pageNum counts from 1
            int size = (int) r.getLong("pageSize", mine.size()), from = (int) (r.getLong("pageNum", 1) - 1) * size;
            return json(200, mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size())));
        });
        // work reports of each day, with their details per building and maintenance type
        route("GET", "api/remind/workReport", r -> {
            r.user();
            return json(200, list("workReports"));
        });
        // object store used by FileUploader / FileDownloader
        route("PUT", "oss/(.+)", r -> {
            objects.put(r.group(1), r.body);
            return json(200, "");
        });
        route("GET", "oss/(.+)", r -> {
            byte[] data = objects.get(r.group(1));
            if (data == null) return error(404, "对象不存在:" + r.group(1));
            return new Resp(200, "application/octet-stream", data);
        });
    }

    // ------------------------------------------------------------------ answers built from the state

    private List<Object> changedBuildings(Req r, Map<String, Long> versions, String kind) {
        Map<String, Long> since = new HashMap<>();
        for (int i = 0; r.get("queryParams[" + i + "].buildingId") != null; i++) {
            since.put(r.get("queryParams[" + i + "].buildingId"), r.getLong("queryParams[" + i + "].startTime", 0));
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : list("buildings")) {
            String id = str(b.get("buildingId"));
            long start = since.getOrDefault(id, 0L), version = versions.get(id);
            if (version <= start) continue;
            Object data = "building".equals(kind) ? buildingTree(b) : where("equipments", "buildingId", id);
            Map<String, Object> info = zipResult(r, start, version, "files/" + kind + "/" + id + "_" + version + ".zip", data);
            info.put("buildingId", id);
            out.add(info);
        }
        return out;
    }

    private Map<String, Object> zipResult(Req r, long start, long end, String path, Object data) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("startTime", start);
        info.put("endTime", end);
        info.put("url", r.baseUrl + path);
        info.put("fileSize", zip("data.json", data).body.length);
        info.put("type", 1);
        return info;
    }

    private Map<String, Object> buildingTree(Map<String, Object> b) {
        Map<String, Object> building = new LinkedHashMap<>(b);
        List<Object> apartments = new ArrayList<>();
        for (Map<String, Object> a : where("apartments", "buildingId", b.get("buildingId"))) {
            Map<String, Object> apartment = new LinkedHashMap<>(a);
            List<Object> floors = new ArrayList<>();
            for (Map<String, Object> f : where("floors", "apartmentId", a.get("apartmentId"))) {
                Map<String, Object> floor = new LinkedHashMap<>(f);
                floor.put("locations", where("locations", "floorId", f.get("floorId")));
                floors.add(floor);
            }
            apartment.put("floors", floors);
            apartments.add(apartment);
        }
        building.put("apartments", apartments);
        return building;
    }

    /** reminder list type -> key of the work reminder summary */
    private static final Map<Long, String> REMINDER_KEYS = new LinkedHashMap<>();

    static {
        String[] keys = {"remindMissionExp", "remindMissionChange", "remindMissionCancel", "remindKeepWatchNoBody",
                "remindInspectionNoBody", "remindDayReport", "remindSystemNotice", "remindAppVersionNotice"};
        for (int i = 0; i < keys.length; i++) REMINDER_KEYS.put(i + 1L, keys[i]);
        REMINDER_KEYS.put(11L, "remindObserver");
        REMINDER_KEYS.put(12L, "remindTroubleConfirm");
    }

    /** the user's reminders of one type, newest first */
    private List<Map<String, Object>> reminders(Req r, long type, String relationId) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(where("reminders", "type", type));
        if (type == 2) {
            // each stock-out (mission type 12) and return (13) bill sends its receiver a reminder to confirm it
            all.addAll(billReminders("materialStockOuts", 12, "stockOutId", "stockOutSequence"));
            all.addAll(billReminders("materialReturns", 13, "returnId", "returnSequence"));
        }
        for (Map<String, Object> m : all) {
            if (same(m.get("userId"), r.user.get("uniqueId")) && (relationId == null || relationId.equals(str(m.get("relationId"))))) out.add(m);
        }
        out.sort((a, b) -> Long.compare(((Number) b.get("createTime")).longValue(), ((Number) a.get("createTime")).longValue()));
        return out;
    }

    /** the reminder of each bill of a material table, as MissionChangeReminder reads it */
    private List<Map<String, Object>> billReminders(String table, long missionType, String idKey, String sequenceKey) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> bill : list(table)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", missionType * 100000 + ((Number) bill.get(idKey)).longValue());
            m.put("type", 2L);
            m.put("userId", bill.get("userId"));
            m.put("title", missionType == 12 ? "物料领用" : "物料归还");
            m.put("content", bill.get("note"));
            m.put("relationId", str(bill.get(idKey)));
            m.put("missionType", missionType);
            m.put("missionSequence", bill.get(sequenceKey));
            m.put("missionTitle", bill.get("note"));
            m.put("operationType", 1L);
            m.put("createTime", bill.get("createTime"));
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> report(Map<String, Object> t) {
        Map<String, Object> out = new LinkedHashMap<>(t);
        Map<String, Object> location = find("locations", "locationId", t.get("locationId"));
        Map<String, Object> floor = find("floors", "floorId", location.get("floorId"));
        Map<String, Object> apartment = find("apartments", "apartmentId", floor.get("apartmentId"));
        out.put("location", location);
        out.put("floor", floor);
        out.put("apartment", apartment);
        out.put("building", find("buildings", "buildingId", apartment.get("buildingId")));
        out.put("reporter", user(find("users", "uniqueId", t.get("reporterId"))));
        if (t.get("equipmentId") != null) out.put("equipment", equipment(find("equipments", "equipmentId", t.get("equipmentId"))));
        Map<String, Object> m = find("troubleMissions", "troubleId", t.get("troubleId"));
        if (m != null) {
            Map<String, Object> mission = new LinkedHashMap<>(m);
            mission.put("executors", users(str(m.get("executorIds"))));
            mission.put("creator", user(find("users", "uniqueId", m.get("creatorId"))));
            mission.put("trouble", Map.of("troubleId", m.get("troubleId"), "channel", t.get("channel")));
            mission.values().removeIf(v -> v == null);
            out.put("troubleMission", mission);
        }
        // who is to confirm the repair (status 5), and whether each has
        List<Object> relations = new ArrayList<>();
        for (Map<String, Object> c : where("troubleConfirmRelations", "troubleId", t.get("troubleId"))) {
            relations.add(Map.of("confirmor", user(find("users", "uniqueId", c.get("confirmorId"))), "confirmStatus", c.get("confirmStatus")));
        }
        if (!relations.isEmpty()) out.put("confirmRelations", relations);
        // a report leaves out what it doesn't have (the app's parser reads strings, not nulls)
        out.values().removeIf(v -> v == null);
        return out;
    }

    /** name, interval, weeks, note and locations (a JSON list of locationId, sort, note) of a keep-watch line */
    @SuppressWarnings("unchecked")
    private Map<String, Object> patrolLine(Req r, Map<String, Object> line) {
        String name = r.need("patrolLineName");
        long interval = r.needLong("intervalMinute");
        if (interval <= 0) throw new Refused(400, "间隔时间错误");
        String weeks = r.need("weeks");
        if (!weeks.matches("[0-6](,[0-6])*")) throw new Refused(400, "周规则错误:" + weeks);
        List<Object> locations = (List<Object>) Json.parse(r.need("locations"));
        if (locations.isEmpty()) throw new Refused(400, "缺少位置");
        long relId = 1;
        for (Map<String, Object> l : list("patrolLines")) {
            for (Object rel : (List<Object>) l.getOrDefault("locationRels", new ArrayList<>())) {
                relId = Math.max(relId, ((Number) map(rel).get("id")).longValue() + 1);
            }
        }
        List<Object> rels = new ArrayList<>();
        for (Object o : locations) {
            Map<String, Object> rel = new LinkedHashMap<>();
            rel.put("id", relId++);
            rel.put("patrolLineId", line.get("patrolLineId"));
            rel.put("locationId", r.need("locations", "locationId", map(o).get("locationId")).get("locationId"));
            rel.put("sort", map(o).get("sort"));
            rel.put("note", map(o).get("note"));
            rels.add(rel);
        }
        line.put("patrolLineName", name);
        line.put("intervalMinute", interval);
        line.put("weeks", weeks);
        line.put("note", r.get("note"));
        line.put("status", 0L);
        line.put("updateTime", System.currentTimeMillis());
        line.put("locationRels", rels);
        return line;
    }

    private Map<String, Object> inspectionLine(Req r, Map<String, Object> line) {
        String name = r.need("inspectionLineName");
        long interval = r.needLong("intervalMinute");
        if (interval <= 0) throw new Refused(400, "间隔时间错误");
        String weeks = r.need("weeks");
        if (!weeks.matches("[0-6](,[0-6])*")) throw new Refused(400, "周规则错误:" + weeks);
        List<Object> locations = (List<Object>) Json.parse(r.need("locations"));
        if (locations.isEmpty()) throw new Refused(400, "缺少位置");
        List<Object> rels = new ArrayList<>();
        for (Object o : locations) {
            Map<String, Object> rel = new LinkedHashMap<>();
            rel.put("inspectionLineId", line.get("inspectionLineId"));
            rel.put("locationId", r.need("locations", "locationId", map(o).get("locationId")).get("locationId"));
            rel.put("sort", map(o).get("sort"));
            rel.put("note", map(o).get("note"));
            rels.add(rel);
        }
        line.put("inspectionLineName", name);
        line.put("intervalMinute", interval);
        line.put("weeks", weeks);
        line.put("lineType", r.getLong("lineType", 1));
        line.put("note", r.get("note"));
        line.put("status", 0L);
        line.put("updateTime", System.currentTimeMillis());
        line.put("locationRels", rels);
        return line;
    }

    private Map<String, Object> equipment(Map<String, Object> e) {
        Map<String, Object> out = new LinkedHashMap<>(e);
        out.put("equipmentType", find("equipmentTypes", "equipmentTypeId", e.get("equipmentTypeId")));
        // the equipment's place and QR code, as the app keeps them (EquipmentSiteRelation)
        Map<String, Object> rel = new LinkedHashMap<>();
        for (String k : new String[]{"equipmentId", "qrcodeId", "locationId", "floorId", "apartmentId", "buildingId"}) {
            rel.put(k, e.get(k));
        }
        out.put("equipmentLocationRel", rel);
        return out;
    }

    /** the missions of the table whose executors (ids in idsKey) include the logged-in user */
    private List<Map<String, Object>> mine(Req r, String table, String idsKey) {
        r.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list(table)) {
            if (List.of(str(m.get(idsKey)).split(",")).contains(str(r.user.get("uniqueId")))) out.add(m);
        }
        return out;
    }

    private Map<String, Object> inspectionMission(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>(m);
        out.put("creator", user(find("users", "uniqueId", m.get("creatorId"))));
        out.put("executors", users(str(m.get("executorIds"))));
        out.put("inspectionLine", inspectionLineOut(find("inspectionLines", "inspectionLineId", m.get("inspectionLineId"))));
        out.values().removeIf(v -> v == null);
        return out;
    }

    /** an inspection line as InspectionMissionParser.parseLine reads it: locations as objects, weeks as weekRels */
    private Map<String, Object> inspectionLineOut(Map<String, Object> line) {
        if (line == null) return null;
        Map<String, Object> out = new LinkedHashMap<>(line);
        List<Object> rels = new ArrayList<>();
        for (Object o : (List<?>) line.getOrDefault("locationRels", new ArrayList<>())) {
            Map<String, Object> rel = new LinkedHashMap<>(map(o));
            rel.put("location", find("locations", "locationId", rel.get("locationId")));
            rel.values().removeIf(v -> v == null);
            rels.add(rel);
        }
        out.put("locationRels", rels);
        List<Object> weeks = new ArrayList<>();
        for (String w : str(line.get("weeks")).split(",")) {
            if (!w.isEmpty()) weeks.add(Map.of("week", Long.parseLong(w)));
        }
        out.put("weekRels", weeks);
        out.values().removeIf(v -> v == null);
        return out;
    }

    private Map<String, Object> keepWatchMission(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>(m);
        out.put("creator", user(find("users", "uniqueId", m.get("creatorId"))));
        out.put("executors", users(str(m.get("executorsId"))));
        out.put("patrolLine", find("patrolLines", "patrolLineId", m.get("patrolLineId")));
        return out;
    }

    private Map<String, Object> maintenanceMission(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>(m);
        out.put("creator", user(find("users", "uniqueId", m.get("creatorId"))));
        out.put("executors", users(str(m.get("executorIds"))));
        out.put("building", find("buildings", "buildingId", m.get("buildingId")));
        out.put("equipmentType", find("equipmentTypes", "equipmentTypeId", m.get("equipmentTypeId")));
        // the mission's equipments: those of its equipment type in its building
        List<Map<String, Object>> equipments = new ArrayList<>();
        for (Map<String, Object> e : where("equipments", "buildingId", m.get("buildingId"))) {
            if (e.get("equipmentTypeId").equals(m.get("equipmentTypeId"))) equipments.add(equipment(e));
        }
        out.put("equipments", equipments);
        out.values().removeIf(v -> v == null);
        return out;
    }

    private static long dayStart(long time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** keys whose values are days written as text or digits (the work reports' days) */
    private static final Map<String, String> DAY_FORMATS = Map.of("analysisDate", "yyyy-MM-dd", "analysisDateKey", "yyyyMMdd");

    /** moves every date of the seed (epoch ms, and the days of DAY_FORMATS) by shift ms */
    @SuppressWarnings("unchecked")
    private static void shiftDates(Object o, long shift) throws java.text.ParseException {
        if (o instanceof List) {
            for (Object v : (List<Object>) o) shiftDates(v, shift);
        } else if (o instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                Object v = e.getValue();
                String format = DAY_FORMATS.get(e.getKey());
                if (v instanceof Long && (Long) v > 1000000000000L) {
                    e.setValue((Long) v + shift);
                } else if (format != null && v != null) {
                    SimpleDateFormat f = new SimpleDateFormat(format);
                    String day = f.format(new Date(f.parse(str(v)).getTime() + shift + 12 * 3600000L));
                    e.setValue(v instanceof Long ? (Object) Long.parseLong(day) : day);
                } else {
                    shiftDates(v, shift);
                }
            }
        }
    }

    private Map<String, Object> loop(Map<String, Object> l) {
        Map<String, Object> out = new LinkedHashMap<>(l);
        out.put("executors", users(str(l.get("executorIds"))));
        return out;
    }

    private Map<String, Object> meterRecord(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>(m);
        out.put("equipment", equipment(find("equipments", "equipmentId", m.get("equipmentId"))));
        return out;
    }

    private Resp unread(Req r, String missions, String timeKey) {
        r.user();
        long since = r.getLong(timeKey, 0);
        int total = 0, unread = 0;
        for (Map<String, Object> m : list(missions)) {
            if (!List.of(str(m.get("executorIds")).split(",")).contains(str(r.user.get("uniqueId")))) continue;
            total++;
            if (((Number) m.get("createTime")).longValue() > since) unread++;
        }
        return json(200, Map.of("unreadCount", unread, "total", total));
    }

    private Resp confirm(Req r, String table, String idKey) {
        r.user();
        Map<String, Object> bill = r.need(table, idKey, r.needLong(idKey));
        if (((Number) bill.get("status")).intValue() == 1) return error(409, "已确认");
        List<Object> pictures = pictures(r);
        bill.put("status", 1L);
        bill.put("confirmUserId", r.user.get("uniqueId"));
        bill.put("pictures", pictures);
        return json(200, "");
    }

    /** the pictures posted with a record, a report or a bill (pictures[i].url / previewUrl); each must be uploaded with its preview */
    private List<Object> pictures(Req r) {
        List<Object> pictures = new ArrayList<>();
        for (int i = 0; r.get("pictures[" + i + "].url") != null; i++) {
            String url = r.get("pictures[" + i + "].url"), previewUrl = r.get("pictures[" + i + "].previewUrl");
            if (!objects.containsKey(url) || previewUrl != null && !objects.containsKey(previewUrl)) throw new Refused(400, "图片未上传:" + url);
            pictures.add(Map.of("url", url, "previewUrl", String.valueOf(previewUrl)));
        }
        return pictures;
    }

    private Resp assign(Req r, Map<String, Object> report, String executorIds, int missionType) {
        if (((Number) report.get("troubleStatus")).intValue() != 0) return error(409, "报障已分配或已取消");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("troubleId", report.get("troubleId"));
        m.put("executorIds", executorIds);
        m.put("creatorId", r.user.get("uniqueId"));
        m.put("cutoffTime", r.getLong("cutoffTime", 0));
        m.put("demand", r.get("demand"));
        m.put("missionType", (long) missionType);
        m.put("createTime", System.currentTimeMillis());
        list("troubleMissions").add(m);
        report.put("troubleStatus", 1L);
        return json(200, m);
    }

    private List<Object> ids(Req r, String param, String table, String key, boolean numeric) {
        List<Object> out = new ArrayList<>();
        String value = r.get(param);
        if (value == null || value.isEmpty()) return out;
        for (String id : value.split(",")) {
            Object k = numeric ? (Object) Long.parseLong(id.trim()) : id.trim();
            out.add(r.need(table, key, k).get(key));
        }
        return out;
    }

    private List<Object> objectsOf(Map<String, Object> s, String idsKey, String table, String key) {
        List<Object> out = new ArrayList<>();
        if (s != null) {
            for (Object id : (List<?>) s.get(idsKey)) out.add(find(table, key, id));
        }
        return out;
    }

    private Map<String, Object> user(Map<String, Object> u) {
        if (u == null) return null;
        Map<String, Object> out = new LinkedHashMap<>(u);
        out.remove("password");
        return out;
    }

    private List<Object> users(String ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) out.add(user(find("users", "uniqueId", Long.parseLong(id.trim()))));
        }
        return out;
    }

    // ------------------------------------------------------------------ state helpers

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String table) {
        return (List<Map<String, Object>>) db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> o : list(table)) {
            if (same(o.get(key), value)) return o;
        }
        return null;
    }

    private List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : list(table)) {
            if (same(o.get(key), value)) out.add(o);
        }
        return out;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).longValue() == ((Number) b).longValue();
        return a != null && a.equals(b);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static String key(String objectKey) {
        return objectKey.replaceFirst("^/+", "");
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private interface Handler {
        Resp handle(Req r) throws IOException;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.handler = handler;
        }
    }

    private void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** Refusal carried out of a handler: status and message. */
    private static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        Matcher matcher;
        byte[] body;
        String baseUrl;
        String token;
        Map<String, Object> user;

        String group(int i) {
            return matcher.group(i);
        }

        long longGroup(int i) {
            return Long.parseLong(matcher.group(i));
        }

        String get(String name) {
            return params.get(name);
        }

        String need(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new Refused(400, "缺少参数:" + name);
            return v;
        }

        long needLong(String name) {
            try {
                return Long.parseLong(need(name));
            } catch (NumberFormatException e) {
                throw new Refused(400, "参数不是数字:" + name);
            }
        }

        long getLong(String name, long def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : Long.parseLong(v);
        }

        /** the record with this id, or 404 */
        Map<String, Object> need(String table, String key, Object id) {
            Map<String, Object> o = find(table, key, id);
            if (o == null) throw new Refused(404, "不存在:" + key + "=" + id);
            return o;
        }

        /** the logged-in user, or 401 */
        void user() {
            if (user == null) throw new Refused(401, "未登录");
        }
    }

    private static class Resp {
        final int status;
        final String type;
        final byte[] body;
        String cookie;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Resp json(int status, Object value) {
        String text = "".equals(value) ? "" : Json.write(value);
        return new Resp(status, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Resp error(int status, String message) {
        return json(status, Map.of("message", message));
    }

    private static Resp zip(String entryName, Object data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry(entryName));
                zip.write(Json.write(data).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return new Resp(200, "application/zip", bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            resp = dispatch(ex);
        } catch (Refused e) {
            resp = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            resp = error(400, "请求错误:" + e);
        }
        if (resp.cookie != null) ex.getResponseHeaders().add("Set-Cookie", resp.cookie);
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    private synchronized Resp dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        path = URLDecoder.decode(path, StandardCharsets.UTF_8);
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(ex.getRequestMethod())) continue;
            Req r = new Req();
            r.matcher = m;
            r.body = readAll(ex.getRequestBody());
            r.baseUrl = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(r.body, StandardCharsets.UTF_8), r.params);
            }
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                Matcher c = Pattern.compile("EWINSESSION=([^;\\s]+)").matcher(cookies);
                if (c.find()) {
                    r.token = c.group(1);
                    r.user = sessions.get(r.token);
                }
            }
            return route.handler.handle(r);
        }
        return error(pathKnown ? 405 : 404, (pathKnown ? "方法不支持:" : "路径不存在:") + path);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    // ------------------------------------------------------------------ minimal JSON

    /** JSON to and from Map / List / String / Long / Double / Boolean / null. */
    static class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw new IllegalArgumentException("trailing data at " + j.i);
            return v;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    i++; // :
                    m.put(k, value());
                    ws();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            return num.matches("-?\\d+") ? (Object) Long.parseLong(num) : (Object) Double.parseDouble(num);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++; // opening quote
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(o, b);
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(v);
            }
        }
    }
}
