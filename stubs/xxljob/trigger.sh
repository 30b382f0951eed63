#!/usr/bin/env bash
# Stand-in for the xxl-job admin server's trigger: starts one job on an executor the way the admin does
# (POST /run with the handler name and parameter, header XXL-JOB-ACCESS-TOKEN), then prints the job's log
# (POST /log) until the executor writes the end of the run; exits 0 when the job ended with code 200.
# Usage: stubs/xxljob/trigger.sh PORT HANDLER [PARAM]   (env: XXLJOB_TOKEN, XXLJOB_WAIT seconds, default 600)
set -euo pipefail
port=${1:?executor port}
handler=${2:?handler name}
param=${3:-}
token=${XXLJOB_TOKEN:-}
wait=${XXLJOB_WAIT:-600}
url="http://127.0.0.1:${port}"
now=$(date +%s%3N)
job_id=$(( $(printf '%s' "$handler" | cksum | cut -d' ' -f1) % 100000 + 1 ))

json_string() { python3 -c 'import json,sys; print(json.dumps(sys.argv[1]))' "$1"; }

run_body=$(cat <<JSON
{"jobId":${job_id},"executorHandler":$(json_string "$handler"),"executorParams":$(json_string "$param"),
 "executorBlockStrategy":"SERIAL_EXECUTION","executorTimeout":0,"logId":${now},"logDateTime":${now},
 "glueType":"BEAN","glueSource":"","glueUpdatetime":${now},"broadcastIndex":0,"broadcastTotal":1}
JSON
)
answer=$(curl -sS -X POST "${url}/run" -H 'Content-Type: application/json' -H "XXL-JOB-ACCESS-TOKEN: ${token}" -d "$run_body")
echo "run: ${answer}"
case "$answer" in *'"code":200'*) ;; *) exit 1 ;; esac

line=1
for _ in $(seq 1 "$wait"); do
    sleep 1
    log=$(curl -sS -X POST "${url}/log" -H 'Content-Type: application/json' -H "XXL-JOB-ACCESS-TOKEN: ${token}" \
        -d "{\"logDateTim\":${now},\"logId\":${now},\"fromLineNum\":${line}}")
    read -r to_line content < <(python3 -c '
import json,sys
c=(json.loads(sys.argv[1]).get("content") or {})
print(c.get("toLineNum") or 0, json.dumps(c.get("logContent") or ""))' "$log")
    text=$(python3 -c 'import json,sys; print(json.loads(sys.argv[1]), end="")' "$content")
    if [ -n "$text" ]; then
        printf '%s' "$text"
        line=$(( to_line + 1 ))
    fi
    case "$text" in
        *"xxl-job job execute end"*"handleCode=200"*) echo; exit 0 ;;
        *"xxl-job job execute end"*) echo; exit 1 ;;
    esac
done
echo "the job did not end within ${wait} s" >&2
exit 1
