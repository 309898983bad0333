#!/usr/bin/env bash
# Starts the example on the freshly compiled mod: ./example.sh [fabric|neoforge], lines on stdin.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt </dev/null
# The game's classes only run with the mod's mixins applied, by the stand-in loader.
exec java -Xshare:off -Djava.system.class.loader=host.boot.GameClassLoader \
    -cp "target/classes:$(cat target/classpath.txt)" host.Example "$@"
