export default {
    data: {
        title: '${pageName}'
    }
}
