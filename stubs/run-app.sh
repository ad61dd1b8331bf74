#!/usr/bin/env bash
# Starts the app here: builds it, starts the bank server stand-in and launches the app's launcher
# activity under Robolectric (the phone's stand-in), then prints what its first screen shows.
# Usage: bash stubs/run-app.sh [phone number]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -ntp -q test-compile
mvn -B -ntp test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=true \
  -Dphone.number="${1:-9876543210}" -Dsurefire.printSummary=false | sed -n '/^=== /,/^\[INFO\] Tests run/p' | grep -v '^\[INFO\] Tests run'
