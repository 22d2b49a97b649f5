#!/bin/bash
# Starts the stand-in robot (stubs/robot, a stand-in for the real collection server) in the background
# on 127.0.0.1:${ROBOT_PORT:-8004}, work folder ${ROBOT_WORK:-stubs/robot/work}, log robot-PORT.log there.
# First makes sure MariaDB and the sample data are there (stubs/mariadb.sh); builds the robot's jar when
# it is missing or older than its sources; returns once the robot listens. Does nothing more when
# something already listens on that port.
set -e
cd "$(dirname "$0")"
PORT=${ROBOT_PORT:-8004}
WORK=${ROBOT_WORK:-$PWD/robot/work}
bash mariadb.sh
listens() { (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; }
if listens; then
	echo "something already listens on 127.0.0.1:$PORT"
	exit 0
fi
JAR=robot/target/robot.jar
if [ ! -f $JAR ] || [ -n "$(find robot/pom.xml robot/src -newer $JAR)" ]; then
	mvn -B -q -f robot/pom.xml package
fi
mkdir -p "$WORK"
setsid nohup java -jar $JAR "$PORT" "$WORK" >"$WORK/robot-$PORT.log" 2>&1 </dev/null &
for i in $(seq 30); do
	listens && exit 0
	sleep 1
done
echo "the robot did not start; see $WORK/robot-$PORT.log" >&2
exit 1
