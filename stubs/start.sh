#!/usr/bin/env bash
# Starts the app on Robolectric, its host here in place of a phone, with the stand-in servers
# (README "Start"): builds it, then runs stubs/start/io/topstory/start/AppStart with the JVM settings
# the tests have (surefire's argLine in pom.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/start/classpath.txt -Dmdep.includeScope=test
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.conscryptMode=OFF \
    -Djdk.net.hosts.file=stubs/io/topstory/stubserver/hosts \
    -Djavax.net.ssl.trustStore=target/stand-in/stand-in.p12 -Djavax.net.ssl.trustStorePassword=stand-in \
    -cp "target/test-classes:target/classes:$(cat target/start/classpath.txt)" io.topstory.start.AppStart
