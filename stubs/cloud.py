#!/usr/bin/env python3
# Stand-in for the cloud that keeps the slips: python3 stubs/cloud.py PORT API_KEY
# GET /<documentId>?key=<key> answers stubs/slips/<documentId>.json; 403 for another key, 404 for no such slip.
import os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

SLIPS = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'slips')


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        path = os.path.join(SLIPS, os.path.basename(url.path) + '.json')
        if parse_qs(url.query).get('key') != [sys.argv[2]]:
            return self.send_error(403)
        if not os.path.isfile(path):
            return self.send_error(404)
        body = open(path, 'rb').read()
        self.send_response(200)
        self.end_headers()
        self.wfile.write(body)


HTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
