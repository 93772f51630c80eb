"""Stand-in for the news service: serves news.json's articles by category in the news-API shape
(GET /top-headlines?category=NAME) and the images in img/. Usage: python3 news_server.py [port]"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
NEWS = json.load(open(os.path.join(HERE, "news.json")))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/top-headlines":
            category = parse_qs(url.query).get("category", ["general"])[0]
            if category not in NEWS:
                return self.send_error(404, "unknown category")
            base = "http://%s/" % self.headers["Host"]
            articles = [dict(a, urlToImage=base + a["urlToImage"]) for a in NEWS[category]]
            self.reply("application/json", json.dumps(
                {"status": "ok", "totalResults": len(articles), "articles": articles}).encode())
        elif url.path.startswith("/img/") and os.path.isfile(HERE + url.path):
            self.reply("image/png", open(HERE + url.path, "rb").read())
        else:
            self.send_error(404)

    def reply(self, kind, body):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 8099), Handler).serve_forever()
