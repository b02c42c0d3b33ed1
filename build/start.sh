#!/usr/bin/env bash
# The start: runs the stand-in ACARS endpoint from stubs/ on 127.0.0.1 and launches the app under
# Robolectric with the hoppie.url setting pointed at it (logon code SECRET unless LOGON is set).
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-18089}
java stubs/AcarsStub.java "$port" "${LOGON:-SECRET}" &
stub=$!
trap 'kill $stub' EXIT
mvn -B -q -Pstart test -Dhoppie.url="http://127.0.0.1:$port/acars/system/"
