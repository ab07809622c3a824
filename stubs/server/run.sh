#!/bin/sh
# Compiles and starts the server stand-in (StandInServer) on the given port (default 8090).
# Run from anywhere; it reads stubs/server/seed.json. Point the app at it with
# -Dewin.server.url=http://127.0.0.1:<port>/ (HttpClient.BASE_URL_PROPERTY).
cd "$(dirname "$0")/../.." || exit 1
OUT=${TMPDIR:-/tmp}/ewin-stand-in
mkdir -p "$OUT" && javac -d "$OUT" stubs/server/com/calvetor/stub/StandInServer.java && exec java -cp "$OUT" com.calvetor.stub.StandInServer "${1:-8090}"
