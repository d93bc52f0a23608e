#!/usr/bin/env bash
# Starts a mod on a loader in the stand-in (stubs/): start.sh <neoforge|forge|fabric> <modid> [<modid>...]
# e.g. start.sh neoforge adpoles; further mod ids load beside the first, as from one mods folder (e.g. start.sh neoforge
# adpother adchimneys). Compiles the mods' modules (and what they need) when a file changed since the last
# start, then runs the stand-in's launcher: the mods start as that loader starts them, then a dedicated server with one
# level reads commands from standard input (setblock x y z block[state], tick N, player use x y z, stop, the mods' own).
# The game folder (configs in its config/ folder) is run/<loader>-<modid> (the first), or $STANDIN_GAME_DIR.
# start.sh data <neoforge|forge> <modid> <output folder> is the loaders' data run: the mod's generated data goes there.
set -euo pipefail
data=
if [ $# -eq 4 ] && [ "$1" = data ]; then data=data; set -- "$2" "$3" "$(realpath -m "$4")"; fi
cd "$(dirname "$0")"
if [ $# -lt 2 ]; then
  echo "Usage: $0 <neoforge|forge|fabric> <modid> [<modid>...], or $0 data <neoforge|forge> <modid> <output folder>" >&2; exit 2
fi
loader=$1
shift
modids=("$@")
if [ -n "$data" ]; then modids=("$1"); fi
modules=()
for modid in "${modids[@]}"; do
  module=$(ls -d 00?_"$modid" 2>/dev/null | head -n 1 || true)
  if [ -z "$module" ]; then echo "No module for the mod id '$modid'" >&2; exit 2; fi
  modules+=("$module")
done
stale=()
for module in "${modules[@]}"; do
  classpath=$module/target/start-classpath.txt
  if [ ! -f "$classpath" ] || [ -n "$(find pom.xml stubs stubs-render-state 001_forge "$module" -path '*/target' -prune -o -newer "$classpath" -type f -print -quit)" ]; then
    stale+=("$module")
  fi
done
if [ ${#stale[@]} -gt 0 ]; then
  # One reactor run compiles the modules with what they need and writes each one's class path (the siblings' target/classes).
  (IFS=,; mvn -q -pl "${stale[*]}" -am compile \
    org.apache.maven.plugins:maven-dependency-plugin:2.8:build-classpath -Dmdep.outputFile=target/start-classpath.txt)
fi
cp=
for module in "${modules[@]}"; do cp="$cp:$module/target/classes:$(cat "$module/target/start-classpath.txt")"; done
exec java -Dstandin.gameDir="${STANDIN_GAME_DIR:-run/$loader-$1}" -cp "${cp#:}" standin.Launcher $data "$loader" "$@"
