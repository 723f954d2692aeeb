export default {
    data: {
    }
}
