#!/usr/bin/env bash
# The start: ./run.sh <Activity class> [file of calls]
# Builds if needed, launches the Activity under Robolectric and runs the call lines (from the file, else
# standard input) as the game's engine would; see README.md.
set -e
cd "$(dirname "$0")"
if [ $# -lt 1 ]; then
  echo "usage: ./run.sh <Activity class> [file of calls]" >&2
  exit 2
fi
calls=""
[ -n "${2:-}" ] && calls="$(cd "$(dirname "$2")" && pwd)/$(basename "$2")"
if [ ! -f target/cp.txt ] || [ -n "$(find pom.xml AndroidManifest.xml res assets stubs src -newer target/cp.txt -print -quit 2>/dev/null)" ]; then
  mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt >&2 </dev/null
  touch target/cp.txt
fi
exec java -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/cp.txt)" \
  -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stdout -Dstart.activity="$1" -Dstart.calls="$calls" host.Start
