// The news list of gd.html and tc.html: each page names itself in FORM before it loads this script.
function send(funid, value) {
    var text = JSON.stringify(value);
    up_java.Android_SendData(String(text.length), text, funid, FORM, "ret_yw", "");
}

function esc(s) {
    return String(s == null ? "" : s).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;");
}

function show(flag, param, append) {
    var box = document.getElementById("items");
    var rows = flag == "0" ? JSON.parse(param).data || [] : [];
    if (!append) {
        box.innerHTML = "";
    }
    for (var i = 0; i < rows.length; i++) {
        var r = rows[i];
        var div = document.createElement("div");
        div.className = "item";
        div.innerHTML = '<div class="t">' + esc(r.tn || r.subj) + '</div><div class="info">' + esc(r.ds) + "  " + esc(r.dt) + "</div>";
        div.onclick = (function (r) {
            return function () { send("zw", [{id: r.no, title: r.tn || r.subj, time: r.dt}]); };
        })(r);
        box.appendChild(div);
    }
    var none = document.getElementById("none");
    none.style.display = box.firstChild ? "none" : "";
    none.textContent = flag == "0" ? "暂无资讯" : "加载失败";
    send("viewheight", [{h: String(document.body.scrollHeight)}]);
}

function ret_yw(formid, funid, flag, param) { show(flag, param, false); }

function ret_upload(formid, funid, flag, param) { show(flag, param, true); }
