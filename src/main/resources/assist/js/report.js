/* Fills the CodeMars HTML report from localNewDefectsBodys, which HTMLRenderer writes into the page. */
var TQEAPI = {localNavTab: 0};

function createflawDspose() {
    $('#defect-total').text(localNewDefectsTotal);
}

function initLocalNewPage() {
    var body = $('#defects tbody').empty();
    $.each(localNewDefectsBodys, function (index, defect) {
        var row = $('<tr>').addClass('severity-' + String(defect.severity).toLowerCase());
        $.each([index + 1, defect.severity, defect.checkerName, defect.category, defect.fileName, defect.reportLine,
            defect.function, defect.description], function (i, value) {
            row.append($('<td>').text(value === undefined || value === null ? '' : value));
        });
        row.append($('<td>').append($('<pre>').text(defect.codeSnippet || '')));
        body.append(row);
    });
}

function loadHeight() {
    $('.nav-tab-content.nav-active').css('min-height', $(window).height() / 2);
}
