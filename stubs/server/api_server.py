#!/usr/bin/env python3
"""Stand-in for the app's API server (not the real one), Python standard library only.

Start: python3 stubs/server/api_server.py [--port 8765]
The app builds urls as <api_base><api key>[?query], so the path is the api key. State lives in
memory, loaded at start from the JSON files in data/ beside this file: news, columns, cities,
harvest entries (each with its app's columns), video columns and programs, comments, users,
web pages, and app_config.json, the configuration served to each entry's app by app/config.
Registered users, sent codes, comments, subscriptions and history change that state for real.
/debug/last_code?to=<mobile or email> hands back the last code "sent" (there is no SMS or mail
here); for a picture code use to=<session_id>. /page?id=<id> is a web page from pages.json (HTML when asked for text/html).
/img/<name>.png is a generated one-color PNG (img/code_<session_id>.png shows the code).
"""
import json
import os
import random
import struct
import sys
import threading
import time
import uuid
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA_DIR = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
DATA = {}
LOCK = threading.Lock()
ROUTES = {}


def load():
    for name in os.listdir(DATA_DIR):
        if name.endswith(".json"):
            with open(os.path.join(DATA_DIR, name), encoding="utf-8") as f:
                DATA[name[:-5]] = json.load(f)
    DATA.setdefault("codes", {})
    DATA.setdefault("history", [])
    DATA.setdefault("dislikes", [])
    DATA.setdefault("pages", {})
    DATA.setdefault("tokens", {})
    for p in DATA["vod"]["programs"]:
        p["stamp"] = str(int(time.mktime(time.strptime(p["date"], "%Y-%m-%d"))))


def route(*paths):
    def wrap(fn):
        for p in paths:
            ROUTES[p] = fn
        return fn
    return wrap


def page(items, q):
    offset = int(q.get("offset") or 0)
    count = int(q.get("count") or 20)
    return items[offset:offset + count]


def ok(**kw):
    return dict({"ErrorCode": "", "ErrorText": ""}, **kw)


def fail(text, code="error"):
    return {"ErrorCode": code, "ErrorText": text}


@route("health")
def health(q):
    return {"ok": True}


@route("debug/last_code")
def last_code(q):
    return {"code": DATA["codes"].get(q.get("to", ""), "")}


# ---------- helpers ----------
HOST = "http://localhost:8765/"
FONT = ["111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
        "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"]


def png(w, h, color, text=""):
    """w x h PNG of one color; digits in text are drawn in white (3x5 font, scale 4)."""
    rows = []
    for y in range(h):
        row = bytearray(b"\x00")
        for x in range(w):
            on = False
            cx, cy = (x - 8) // 4, (y - 5) // 4
            if text and x >= 8 and y >= 5 and cy < 5 and cx // 4 < len(text) and cx % 4 < 3:
                on = FONT[int(text[cx // 4])][cy * 3 + cx % 4] == "1"
            row += bytes((255, 255, 255)) if on else bytes(color)
        rows.append(bytes(row))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(rows))) + chunk(b"IEND", b""))


def pic(n):
    return {"host": HOST, "dir": "img/", "filepath": "", "filename": "%s.png" % n}


def pic_url(n):
    return HOST + "img/%s.png" % n


def link(v):
    """An outlink from the data; a relative http page (e.g. "page?id=x") is served here."""
    return HOST + v if v.startswith("page?") else v


def now():
    return time.strftime("%Y-%m-%d %H:%M")


def user_of(q):
    mid = DATA["tokens"].get(q.get("access_token") or "")
    return next((u for u in DATA["users"] if u["member_id"] == mid), None)


def find_user(value):
    return next((u for u in DATA["users"] if value and value in (u["member_name"], u.get("mobile"), u.get("email"))), None)


def user_json(u, token=""):
    plats = [{"type": "shouji"}] if u.get("mobile") else []
    plats += [{"type": "email"}] if u.get("email") else []
    return ok(member_id=u["member_id"], member_name=u["member_name"], nick_name=u["nick_name"],
              access_token=token, mobile=u.get("mobile", ""), email=u.get("email", ""),
              avatar=pic_url("u" + u["member_id"]), bind_plats=plats)


def login(u):
    token = uuid.uuid4().hex
    DATA["tokens"][token] = u["member_id"]
    DATA["last_member"] = u["member_id"]
    return user_json(u, token)


def code_ok(to, code, keep=False):
    good = bool(to) and bool(code) and DATA["codes"].get(to, "").lower() == code.lower()
    if good and not keep:
        DATA["codes"].pop(to)
    return good


# ---------- news ----------
def news_item(n):
    col = next((c for c in DATA["columns"] if c["id"] == n["column_id"]), {"name": ""})
    return {"id": n["id"], "content_id": n["id"], "content_fromid": n["id"], "module_id": n.get("module_id", ""),
            "bundle_id": n.get("module_id", ""), "site_id": "1", "title": n["title"], "brief": n["brief"],
            "source": n["source"], "author": n["source"], "publish_time": n["publish_time"], "click_num": n["click_num"],
            "cssid": n.get("cssid", ""), "outlink": link(n.get("outlink", "")),
            "comment_num": str(sum(1 for c in DATA["comments"] if c["content_id"] == n["id"])),
            "column_id": n["column_id"], "column_name": col["name"], "indexpic": pic(n["pic"]),
            "column_info": {"name": col["name"], "is_output": col.get("is_output", "0"), "indexpic": pic("c" + n["column_id"])},
            "content_type_info": {"name": "", "color": ""}, "childs_data": [pic(n["pic"])]}


def app_site(q):
    """The subscription entry whose app is named by app_uuid, or None (the main app)."""
    return next((s for s in DATA["harvest"]["sites"] if q.get("app_uuid") and s["app_uuid"] == q["app_uuid"]), None)


def app_columns(q):
    """Columns of the app named by app_uuid (the main app, without one, has all of them)."""
    site = app_site(q)
    return [c for c in DATA["columns"] if site is None or c["id"] in site.get("columns", [])]


def app_news(q):
    ids = [c["id"] for c in app_columns(q)]
    disliked = {d["cid"] for d in DATA["dislikes"]}
    return [n for n in DATA["news"] if n["column_id"] in ids and n["id"] not in disliked]


@route("home_page")
def home_page(q):
    res = ok(**DATA["site"].get("home", {}))
    for key in ("slide", "cycle", "top", "carousel", "recommend", "live"):
        res[key] = {"data": [news_item(n) for n in app_news(q) if key in n["home"]]}
    return res


@route("home_page_topnews", "content_url")
def topnews(q):
    items = [news_item(n) for n in app_news(q) if q.get("column_id", "") in ("", n["column_id"])]
    items = page(items, q)
    col = next((c for c in DATA["columns"] if c["id"] == q.get("column_id")), {"name": "专题", "id": "0"})
    return ok(data=items, list=items, title=col["name"], title_icon=pic("c" + col["id"]))


@route("column_url")
def column_url(q):
    return [{"id": c["id"], "name": c["name"], "title": c["name"], "outlink": c.get("outlink", ""), "keyword": ""}
            for c in app_columns(q)]


@route("publish/newsDontLike")
def dont_like(q):
    DATA["dislikes"].append({"cid": q.get("cid", ""), "tags": q.get("tags", "")})
    return ok()


@route("cloudHistory/m_myHistory_add")
def history_add(q):
    u = user_of(q)
    DATA["history"].append({"member_id": u["member_id"] if u else DATA.get("last_member", ""), "time": now(),
                            "module_id": q.get("module_id", ""), "content_id": q.get("content_id", "")})
    return [{"status": "1", "content_id": q.get("content_id", "")}]


@route("baseset/locationList")
def locations(q):
    return ok(data=DATA["cities"])


@route("baseset/harvestList")
def harvest_list(q):
    sites = [s for s in DATA["harvest"]["sites"] if q.get("city_id", "") in ("", s["city_id"])]
    return ok(data=[dict(site_json(s, None), indexpic=pic(s["pic"])) for s in page(sites, q)])


# ---------- subscriptions ----------
def site_json(s, u):
    num = s["current_num"] + sum(1 for x in DATA["users"] if s["id"] in x.get("subs", []))
    return {"id": s["id"], "name": s["name"], "account_name": s["name"], "indexpic": pic_url(s["pic"]),
            "linkurl": link(s.get("linkurl", "")), "current_num": str(num), "app_uuid": s["app_uuid"],
            "is_subscribe": "1" if u and s["id"] in u.get("subs", []) else "0", "city_id": s["city_id"],
            "is_outlink": s["is_outlink"], "mcrosite_url": link(s["mcrosite_url"]), "sort_id": s["sort_id"]}


@route("subscribe_column")
def subscribe_column(q):
    return DATA["harvest"]["sorts"]


@route("subscribe")
def subscribe_list(q):
    sort = q.get("sort_id") or q.get("fid") or ""
    u = user_of(q)
    return [site_json(s, u) for s in page([s for s in DATA["harvest"]["sites"] if sort in ("", s["sort_id"])], q)]


@route("harvest_search")
def harvest_search(q):
    u, title = user_of(q), q.get("title", "")
    groups = [dict(g, data=[site_json(s, u) for s in DATA["harvest"]["sites"]
                            if s["sort_id"] == g["id"] and title in s["name"]]) for g in DATA["harvest"]["sorts"]]
    return [g for g in groups if g["data"]]


@route("set_subscribe", "remove_subscribe")
def set_subscribe(q):
    u = user_of(q)
    s = next((s for s in DATA["harvest"]["sites"] if s["id"] == q.get("id")), None)
    if u is None:
        return fail("请先登录", "not_login")
    if s is None:
        return fail("订阅号不存在", "no_harvest")
    subs = u.setdefault("subs", [])
    if q["_path"] == "set_subscribe":
        if s["id"] in subs:
            return fail("已订阅", "repeat")
        subs.append(s["id"])
    elif s["id"] in subs:
        subs.remove(s["id"])
    else:
        return fail("未订阅", "not_subscribe")
    return ok(**site_json(s, u))


@route("my_subscribe")
def my_subscribe(q):
    u = user_of(q)
    if u is None:
        return fail("请先登录", "not_login")
    return [site_json(s, u) for s in DATA["harvest"]["sites"] if s["id"] in u.get("subs", [])]


# ---------- vod ----------
@route("sub_column")
def sub_column(q):
    cols = DATA["vod"]["columns"]
    me = next((c for c in cols if c["id"] == q.get("id")), None)
    fid = me["fid"] if me else q.get("fid", "0")
    return [{"id": c["id"], "name": c["name"], "brief": c["brief"], "indexpic": pic(c["pic"]), "is_audio": c["is_audio"],
             "content_update_time": str(max([int(p["stamp"]) for p in DATA["vod"]["programs"] if p["column_id"] == c["id"]] or [0]))}
            for c in cols if c["fid"] == fid]


@route("vod")
def vod(q):
    progs = [p for p in reversed(DATA["vod"]["programs"]) if p["column_id"] == q.get("column_id")
             and q.get("date", "") in ("", p["date"])]
    return [{"id": p["id"], "title": p["title"], "brief": p["brief"], "indexpic": pic(p["pic"]), "column_id": p["column_id"],
             "video": HOST + "media/%s.mp4" % p["id"], "content_url": link(p.get("content_url", "")), "content_id": p["id"], "module_id": "vod",
             "bundle_id": "vod", "content_fromid": p["id"], "publish_time_stamp": p["stamp"],
             "ratio_width": p["ratio_width"], "ratio_height": p["ratio_height"]} for p in page(progs, q)]


# ---------- comments ----------
@route("comment/comment_url")
def comment_list(q):
    items = [c for c in reversed(DATA["comments"]) if c["content_id"] == q.get("content_id")]
    return [{"id": c["id"], "content": c["content"], "username": c["username"], "avatar": pic_url("u" + c["member_id"]),
             "create_time": c["create_time"], "member_id": c["member_id"]} for c in page(items, q)]


@route("comment/create_comment")
def create_comment(q):
    u = user_of(q)
    if u is None:
        return fail("请先登录", "not_login")
    if not q.get("content", "").strip() or not q.get("content_id"):
        return fail("评论内容不能为空", "empty")
    c = {"id": str(len(DATA["comments"]) + 1), "content_id": q["content_id"], "member_id": u["member_id"],
         "username": u["nick_name"], "content": q["content"].strip(), "create_time": now(),
         "title": q.get("content_title", ""), "reply_id": q.get("reply_id", ""), "mod": q.get("mod_uniqueid", "")}
    DATA["comments"].append(c)
    return ok(id=c["id"], content=c["content"], username=c["username"], create_time=c["create_time"])


@route("userInfo/comment")
def my_comment(q):
    u = user_of(q)
    mid = u["member_id"] if u else None
    mine = {c["id"]: c for c in DATA["comments"] if c["member_id"] == mid}
    if q.get("reply_my") == "1":
        items = [c for c in DATA["comments"] if c.get("reply_id") in mine]
    else:
        items = list(mine.values())
    return [{"content": c["content"], "create_time": c["create_time"], "member_name": c["username"], "title": c["title"],
             "reply_content": mine[c["reply_id"]]["content"] if c.get("reply_id") in mine else "", "outlink": ""}
            for c in page(items[::-1], q)]


# ---------- member ----------
@route("member/loginPlat")
def login_plat(q):
    return ok(**DATA["platforms"])


@route("member/login")
def member_login(q):
    if q.get("type", "m2o") != "m2o":
        return fail("暂不支持该登录方式", "plat_unavailable")
    u = find_user(q.get("member_name", ""))
    if u is None:
        return fail("用户不存在", "no_user")
    if u["password"] != q.get("password"):
        return fail("密码错误", "password_error")
    return login(u)


@route("member/logout")
def member_logout(q):
    DATA["tokens"].pop(q.get("access_token", ""), None)
    DATA["last_member"] = ""
    return ok()


@route("member/cancel")
def member_cancel(q):
    u = user_of(q)
    if u is None:
        return fail("请先登录", "not_login")
    DATA["users"].remove(u)
    for t in [t for t, m in DATA["tokens"].items() if m == u["member_id"]]:
        del DATA["tokens"][t]
    DATA["last_member"] = ""
    return ok()


@route("member/checkBind")
def check_bind(q):
    return ok(is_bind="1" if find_user(q.get("mobile") or q.get("email")) else "0")


@route("member/graphCode")
def graph_code(q):
    sid = uuid.uuid4().hex[:12]
    DATA["codes"][sid] = "%04d" % random.randint(0, 9999)
    return ok(session_id=sid, img=HOST + "img/code_%s.png" % sid)


@route("member/sendMobileCode", "member/sendEmailCode")
def send_code(q):
    to, t = q.get("mobile") or q.get("email") or "", q.get("type", "")
    if not to:
        return fail("请输入手机号或邮箱", "empty")
    if q.get("session_id") and not code_ok(q["session_id"], q.get("graph_code", "")):
        return fail("图形验证码错误", "graph_code_error")
    exists = find_user(to) is not None
    if exists and t in ("1", "2", "4", "5", "9", "10"):
        return fail("该账号已被使用", "exists")
    if not exists and t in ("3", "6"):
        return fail("该账号未注册", "no_user")
    DATA["codes"][to] = "%06d" % random.randint(0, 999999)
    return ok(result="1")


@route("member/checkCode")
def check_code(q):
    if not code_ok(q.get("mobile") or q.get("email"), q.get("code", ""), keep=True):
        return fail("验证码错误", "code_error")
    return ok(result="1")


@route("member/mobileLogin")
def mobile_login(q):
    u = find_user(q.get("mobile"))
    if u is None:
        return fail("该手机号未注册", "no_user")
    if not code_ok(q.get("mobile"), q.get("code", "")):
        return fail("验证码错误", "code_error")
    return login(u)


@route("member/register")
def register(q):
    to = q.get("mobile") or q.get("email") or q.get("member_name") or ""
    if len(q.get("password", "")) < 6:
        return fail("密码至少6位", "password_short")
    if find_user(to) or not to:
        return fail("该账号已注册", "exists")
    if (q.get("mobile") or q.get("email")) and not code_ok(to, q.get("code", "")):
        return fail("验证码错误", "code_error")
    mid = str(max(int(u["member_id"]) for u in DATA["users"] or [{"member_id": "0"}]) + 1)
    u = {"member_id": mid, "member_name": to, "nick_name": "用户" + to.split("@")[0][-4:], "password": q["password"],
         "mobile": q.get("mobile", ""), "email": q.get("email", ""), "subs": []}
    DATA["users"].append(u)
    return login(u)


@route("member/bind", "member/rebind")
def bind(q):
    u = user_of(q)
    kind = "mobile" if q["_path"] == "member/rebind" or q.get("type") == "shouji" else "email"
    value = q.get("mobile") or q.get("value", "")
    if u is None:
        return fail("请先登录", "not_login")
    other = find_user(value)
    if other and other is not u:
        return fail("该账号已被其他用户绑定", "exists")
    if not code_ok(value, q.get("code", "")):
        return fail("验证码错误", "code_error")
    u[kind] = value
    return user_json(u, q.get("access_token", ""))


@route("member/resetPassword", "member/setPassword")
def reset_password(q):
    to = q.get("mobile") or q.get("email")
    u = user_of(q) or find_user(to)
    if u is None:
        return fail("该账号未注册", "no_user")
    if len(q.get("password", "")) < 6:
        return fail("密码至少6位", "password_short")
    if not code_ok(to, q.get("code", "")):
        return fail("验证码错误", "code_error")
    u["password"] = q["password"]
    return ok(result="1")


# ---------- app ----------
@route("userInfo/aboutus", "userInfo/aboutprivacy", "userInfo/aboutplant")
def about(q):
    return ok(**DATA["site"][q["_path"].split("/")[1]])


@route("page")
def web_page(q):
    return ok(**DATA["pages"].get(q.get("id", ""), {"title": "", "content": ""}))


@route("app/config")
def app_config(q):
    site = app_site(q)
    if site is None:
        return fail("应用不存在", "no_app")
    text = json.dumps(DATA["app_config"], ensure_ascii=False)
    return json.loads(text.replace("{host}", HOST).replace("{app_uuid}", site["app_uuid"]).replace("{title}", site["name"]))


@route("app/version")
def version(q):
    return ok(**DATA["site"]["version"])


class Handler(BaseHTTPRequestHandler):
    def handle_any(self, body):
        parts = urlsplit(self.path.encode("latin-1").decode("utf-8", "replace"))
        path, query = parts.path.strip("/"), parts.query
        q = {k: v[-1] for k, v in parse_qs(query, keep_blank_values=True).items()}
        if body:
            q.update({k: v[-1] for k, v in parse_qs(body, keep_blank_values=True).items()})
        q["_path"] = path
        if path.startswith("img/") and path.endswith(".png"):
            name = path[4:-4]
            code = DATA["codes"].get(name[5:], "") if name.startswith("code_") else ""
            color = [(zlib.crc32(name.encode()) >> s) % 160 + 60 for s in (0, 8, 16)]
            self.reply(200, png(80, 30, color, code) if code else png(64, 48, color))
            return
        fn = ROUTES.get(path)
        if fn is None:
            self.reply(404, fail("no such api: " + path, "404"))
            return
        with LOCK:
            result = fn(q)
        if (path == "page" or path.startswith("userInfo/about")) and "text/html" in (self.headers.get("Accept") or ""):
            result = ("<html><head><meta charset='utf-8'><title>%s</title></head><body><h3>%s</h3><p>%s</p></body></html>"
                      % (result["title"], result["title"], result["content"])).encode("utf-8")
        self.reply(200, result)

    def reply(self, status, obj):
        kind = "application/json; charset=utf-8"
        if isinstance(obj, bytes):
            kind = "image/png" if obj.startswith(b"\x89PNG") else "text/html; charset=utf-8"
        data = obj if isinstance(obj, bytes) else json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.handle_any("")

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.handle_any(self.rfile.read(length).decode("utf-8") if length else "")

    def log_message(self, fmt, *args):
        sys.stderr.write("api %s\n" % (fmt % args))


def main():
    port = 8765
    if "--port" in sys.argv:
        port = int(sys.argv[sys.argv.index("--port") + 1])
    load()
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()


if __name__ == "__main__":
    main()
