#!/usr/bin/env bash
# Starts a mod on a loader in the stand-in (stubs/): start.sh <neoforge|forge|fabric> <modid>
# e.g. start.sh neoforge adpoles. Compiles the mod's module (and what it needs) when a file changed since the last
# start, then runs the stand-in's launcher: the mod starts as that loader starts it, then a dedicated server with one
# level reads commands from standard input (setblock x y z block[state], tick N, player use x y z, stop, the mod's own).
# The game folder (configs in its config/ folder) is run/<loader>-<modid>, or $STANDIN_GAME_DIR.
# start.sh data <neoforge|forge> <modid> <output folder> is the loaders' data run: the mod's generated data goes there.
set -euo pipefail
data=
if [ $# -eq 4 ] && [ "$1" = data ]; then data=data; set -- "$2" "$3" "$(realpath -m "$4")"; fi
cd "$(dirname "$0")"
if [ -z "$data" ] && [ $# -ne 2 ]; then
  echo "Usage: $0 <neoforge|forge|fabric> <modid>, or $0 data <neoforge|forge> <modid> <output folder>" >&2; exit 2
fi
loader=$1
modid=$2
module=$(ls -d 00?_"$modid" 2>/dev/null | head -n 1 || true)
if [ -z "$module" ]; then echo "No module for the mod id '$modid'" >&2; exit 2; fi
classpath=$module/target/start-classpath.txt
if [ ! -f "$classpath" ] || [ -n "$(find pom.xml stubs 001_forge "$module" -path '*/target' -prune -o -newer "$classpath" -type f -print -quit)" ]; then
  # One reactor run compiles the module with what it needs and writes its class path (the siblings' target/classes).
  mvn -q -pl "$module" -am compile \
    org.apache.maven.plugins:maven-dependency-plugin:2.8:build-classpath -Dmdep.outputFile="$PWD/$classpath"
fi
exec java -Dstandin.gameDir="${STANDIN_GAME_DIR:-run/$loader-$modid}" -cp "$module/target/classes:$(cat "$classpath")" \
  standin.Launcher $data "$loader" "$modid" "${@:3}"
