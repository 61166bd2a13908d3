<?xml version="1.0" encoding="UTF-8"?>
<!-- レビュー一覧のページ (mkRightWidget.endListAndTransform, スタイルシート付きXMLに出力) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns="http://www.w3.org/1999/xhtml">
  <xsl:template match="/reviewlist">
    <html>
      <head><title>レビュー一覧</title></head>
      <body>
        <h1>レビュー一覧</h1>
        <ul><xsl:apply-templates select="item"/></ul>
      </body>
    </html>
  </xsl:template>
  <xsl:template match="item">
    <li>
      <a href="{title/@url}"><xsl:value-of select="title"/></a>
      <xsl:if test="author"> - <xsl:value-of select="author"/></xsl:if>
      (<xsl:value-of select="date"/>)
    </li>
  </xsl:template>
</xsl:stylesheet>
