#!/usr/bin/env bash
# Starts the program: the quiz API stand-in (stubs/quizapi) as its own process on 127.0.0.1, then
# MainActivity under Robolectric against it (stubs/run/StartApp.kt), which prints the Home screen's
# texts and writes target/home-screen.png. The stand-in is stopped at the end.
set -euo pipefail
cd "$(dirname "$0")/../.."
port=${QUIZ_API_PORT:-8765}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test
java -cp "target/test-classes:$(cat target/test.classpath)" quizapi.QuizApiStubKt "$port" &
api=$!
trap 'kill $api' EXIT
sleep 2
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dquiz.api.url="http://127.0.0.1:$port/"
