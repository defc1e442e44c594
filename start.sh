#!/usr/bin/env bash
# Starts Equinox with its console on this terminal and every bundle of it/target/bundles (built by
# `mvn -B verify`): the console, Xerces, the com.adonix replacement, the SDK, the X3 bridge stand-in
# and the example. Install dirs and the framework's configuration go under target/run.
set -euo pipefail
cd "$(dirname "$0")"
bundles=$PWD/it/target/bundles
run=$PWD/target/run
framework=$(ls "$bundles"/org.eclipse.osgi-*.jar 2>/dev/null) || { echo "No bundles: run 'mvn -B verify' first." >&2; exit 1; }
mkdir -p "$run"/data/extends/bundles_data "$run"/data/extends/bundles_logs \
  "$run"/tools/sdk/bundles_data "$run"/tools/sdk/bundles_logs "$run"/configuration
list=""
for jar in "$bundles"/*.jar; do
  [ "$jar" = "$framework" ] || list="$list${list:+,}reference:file:$jar@start"
done
# the example's schema, read by x3xml in the SDK bundle's data dir
sdkdata="$run"/tools/sdk/bundles_data/com.zenvonor.x3.bridge.bundle.sdk.services
mkdir -p "$sdkdata" && cp example/order.xsd "$sdkdata"/
cat > "$run"/configuration/config.ini <<INI
osgi.bundles=$list
eclipse.ignoreApp=true
osgi.noShutdown=true
osgi.clean=true
INI
exec java -Dall.host.installdatapath="$run"/data -Dall.host.installtoolspath="$run"/tools \
  -Dx3.bridge.standin.settings="$PWD"/stubs/bridge/bridge.properties \
  -jar "$framework" -configuration "$run"/configuration -console
